/*
 * Sets a media Player's volume through its VolumeControl, and does nothing when the player offers
 * no such control or the call throws.
 */
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class VolumeUtil {
    public static void setVolume(Player mediaPlayer, int volume) {
        try {
            VolumeControl volumeControl = (VolumeControl) mediaPlayer
                    .getControl("javax.microedition.media.control.VolumeControl");
            if (volumeControl != null) {
                volumeControl.setLevel(volume);
            }
        } catch (Exception ignored) {
        }
    }
}
