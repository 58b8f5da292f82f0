/*
 * Maps a string setting to an AudioSource and writes it into the AudioOptions it receives, as a
 * one-argument function object.
 */
package recorder;

import com.valvivia.recorder.config.AudioSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import options.AudioOptions;

public final class AudioSourceConfig extends Lambda implements Function1 {
    /**
     * The raw setting value. It may be null, which selects the default source below.
     */
    public final String source;

    public AudioSourceConfig(String source) {
        super(1);
        this.source = source;
    }

    @Override 
    public Object invoke(Object obj) {
        AudioSource audioSource;
        // The cast throws ClassCastException if invoke gets anything but AudioOptions, and the
        // check after it rejects a null argument.
        AudioOptions audio = (AudioOptions) obj;
        Intrinsics.checkNotNullParameter(audio, "$this$audio");
        // "0", "1" and "2" select a single source; any other value (or none) uses mic and internal audio
        if (source != null) {
            // A one-character string hashes to its char code, so "1" gives 49 and lands in case
            // 49. The equals test then sends longer strings that share that hash to the default
            // below.
            switch (source.hashCode()) {
                case 48:
                    if (source.equals("0")) {
                        audioSource = AudioSource.MUTE;
                        audio.audioSource = audioSource;
                        return Unit.INSTANCE;
                    }
                    break;
                case 49:
                    if (source.equals("1")) {
                        audioSource = AudioSource.MIC;
                        audio.audioSource = audioSource;
                        return Unit.INSTANCE;
                    }
                    break;
                case 50:
                    if (source.equals("2")) {
                        audioSource = AudioSource.INTERNAL;
                        audio.audioSource = audioSource;
                        return Unit.INSTANCE;
                    }
                    break;
            }
        }
        // This is reached for a null value, an unmatched hash or a failed equals. For example, "3"
        // hashes to 51, matches no case and ends here.
        audioSource = AudioSource.MIC_AND_INTERNAL;
        audio.audioSource = audioSource;
        return Unit.INSTANCE;
    }
}
