package unnamed;

import com.bumptech.glide.load.Encoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for managing available {@link Encoder Encoders} for objects based on their type.
 */
public class EncoderRegistry {
  /**
   * Order decides lookups: the first entry that handles a class wins, and prepend puts new entries
   * ahead of all older ones.
   */
  public final List<EncoderEntry<?>> encoders = new ArrayList<>();

  /**
   * Registers a new Encoder to use when encoding data of the given data class. Should not replace
   * an existing Encoder.
   *
   * @param dataClass The data class the given {@link Encoder} can encode.
   * @param encoder The Encoder to register.
   * @param <Z> The type of data that can be handled by the given Encoder.
   */
  public synchronized <Z> void append(@NonNull Class<Z> dataClass, @NonNull Encoder<Z> encoder) {
    encoders.add(new EncoderEntry<>(dataClass, encoder));
  }

  /**
   * Adds a new Encoder to use in preference to all previous Encoders capable of encoding data of
   * the given data class.
   *
   * @param dataClass The class of data the added Encoder is capable of encoding.
   * @param encoder The Encoder to add.
   * @param <Z> The type of data that can be encoded by the prepended Encoder.
   */
  public synchronized <Z> void prepend(
      @NonNull Class<Z> dataClass, @NonNull Encoder<Z> encoder) {
    encoders.add(0, new EncoderEntry<>(dataClass, encoder));
  }

  @Nullable
  @SuppressWarnings("unchecked")
  public synchronized <Z> Encoder<Z> getEncoder(@NonNull Class<Z> dataClass) {
    // Example: with an Object encoder appended before a String encoder, looking up String returns
    // the Object encoder, because it comes first.
    int size = encoders.size();
    for (int i = 0; i < size; i++) {
      EncoderEntry<?> entry = encoders.get(i);
      if (entry.handles(dataClass)) {
        return (Encoder<Z>) entry.encoder;
      }
    }

    // Null when no entry handles the class or any of its supertypes.
    return null;
  }

  public static final class EncoderEntry<T> {
    public final Class<T> dataClass;
    public final Encoder<T> encoder;

    public EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      // An entry for a supertype or interface also handles every subclass of it.
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
