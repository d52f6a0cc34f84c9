/*
 * Collects the user's name and gender during registration and hands them to NameAndGenderViewModel
 * for checking. Gender text is sent to the view model on every change, whether the user types it
 * or picks it from the drop-down. The full check runs when the button is tapped or when return is
 * pressed in any of the three fields. Each emission of the view model's state moves on to the date
 * step.
 */
package com.ralvovio.couplet.ui.register.nameAndGender

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.core.widget.addTextChangedListener
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.ralvovio.couplet.ui.extensions.viewBinding
import com.ralvovio.couplet.R
import com.ralvovio.couplet.databinding.FragmentNameAndGenderBinding
import inputs.onReturnPress
import org.koin.androidx.viewmodel.ext.android.viewModel

class NameAndGenderFragment :
    BaseFragment(R.layout.fragment_name_and_gender) {

    private val binding by viewBinding(FragmentNameAndGenderBinding::bind)
    private val viewModel: NameAndGenderViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns the insets untouched and changes no padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            insets
        }
        // The observed value is ignored, so every emission navigates, whatever it holds.
        viewModel.state.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_name_to_date)
        }
        // This order sets the order of the drop-down options: male, female, then the third option.
        val genderList =
            listOf(getString(R.string.male), getString(R.string.female), getString(R.string.prefer))
        val adapter = ArrayAdapter(requireContext(), R.layout.item_gender, genderList)
        binding.gender.apply {
            setAdapter(adapter)
            // Null text is passed on as null, not as an empty string.
            addTextChangedListener { s ->
                viewModel.onGenderChanged(s?.toString())
            }
        }

        binding.createacc.setOnClickListener {
            onUserInput(binding)
        }
        binding.name.onReturnPress { onUserInput(binding) }
        binding.gender.onReturnPress { onUserInput(binding) }

        binding.otherGender.onReturnPress { onUserInput(binding) }
    }

    /**
     * Reads all three fields as strings at the moment of the call, so an empty field becomes an
     * empty string. The custom gender text is sent whatever gender was chosen.
     */
    private fun onUserInput(binding: FragmentNameAndGenderBinding) {
        val name = binding.name
        val gender = binding.gender
        val customGender = binding.otherGender
        viewModel.checkForInputError(
            name.text.toString(),
            gender.text.toString(),
            customGender.text.toString(),
        )
    }
}
