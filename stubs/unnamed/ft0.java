// Stand-in for Media3's Player.Listener: the player events MethodChannelHandler delivers.
package unnamed;

import java.util.List;

public interface ft0 {
    void e(nk0 metadata);

    void y(uj cues);

    void s(mm0 metadata);

    void l(List cues);
}
