package value;

/**
 * The value held by com.bumptech.glide.a_2; only its equals and hashCode are used.
 */
public interface OptionValue {
}
