import javax.microedition.media.Controllable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class VolumeUtil {
    public static void setVolume(Player mediaPlayer, int volume) {
        try {
            VolumeControl volumeControl;
            // Players without a volume control are left unchanged, and any exception from the
            // lookup or the level change is ignored.
            if ((volumeControl = (VolumeControl) ((Controllable) mediaPlayer)
                    .getControl("javax.microedition.media.control.VolumeControl")) != null) {
                volumeControl.setLevel(volume);
            }
            return;
        } catch (Exception ignored) {
            return;
        }
    }
}
