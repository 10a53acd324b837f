package playback;

/**
 * The local player screen under the name LocalVideoPlayerActivity creates it by: screen.PlayerActivity.
 */
public class PlayerFragment extends screen.PlayerActivity {
}
