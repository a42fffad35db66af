package com.rallafen.morningnews.videoplay;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Plays a news stream in an ExoPlayer PlayerView. The pre-roll ad tag is kept with it, but no ad
 * service is reached: the content plays straight away.
 */
public class PlayerManager {
    private final String contentUrl;
    private final String adTagUrl;
    private SimpleExoPlayer player;
    private PlayerView playerView;

    public PlayerManager(Context context, String contentUrl, String adTagUrl) {
        this.contentUrl = contentUrl;
        this.adTagUrl = adTagUrl;
    }

    public void init(Context context, PlayerView playerView) {
        release();
        this.playerView = playerView;
        player = new SimpleExoPlayer.Builder(context).build();
        playerView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(contentUrl)));
        player.setPlayWhenReady(true);
        player.prepare();
    }

    /** Frees the player; later calls do nothing. */
    public void release() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }
}
