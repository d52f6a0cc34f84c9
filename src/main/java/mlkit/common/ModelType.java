/*
 * Enumerates the model kinds the SDK tells apart, with UNKNOWN first.
 */
package mlkit.common;

public enum ModelType {
  UNKNOWN,

  BASE,

  TRANSLATE,

  ENTITY_EXTRACTION,

  CUSTOM,

  DIGITAL_INK,

  DIGITAL_INK_SEGMENTATION,

  TOXICITY_DETECTION,

  IMAGE_CAPTIONING
}
