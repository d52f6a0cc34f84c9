package providers

import com.ralvovio.couplet.data.repository.CoupletRepository
import com.ralvovio.couplet.domain.model.User
import com.ralvovio.couplet.ui.purchase.congratulations.CongratulationsFragment
import org.koin.android.ext.android.get

/** The congratulations' account: as the backend had it once the purchase was acknowledged. */
class FragmentValueProvider(private val fragment: CongratulationsFragment, private val kind: Int) : () -> User {
    /**
     * Throws when the repository holds no user.
     */
    override fun invoke(): User = fragment.get<CoupletRepository>().user!!
}
