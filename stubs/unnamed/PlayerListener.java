// Stand-in for Media3's Player.Listener: the player events MethodChannelHandler delivers.
package unnamed;

import java.util.List;

public interface PlayerListener {
    void onMediaMetadataChanged(MediaMetadata mediaMetadata);

    void onCues(CueGroup cueGroup);

    void onMetadata(Metadata metadata);

    void onCues(List cues);
}
