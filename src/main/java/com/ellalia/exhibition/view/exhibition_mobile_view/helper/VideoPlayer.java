package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.audio.AudioAttributes;

import java.util.Map;

/**
 * Sets up one player for a single content URI, entirely inside the constructor.
 */
public final class VideoPlayer {
    private boolean released = false;
    public final SimpleExoPlayer player;

    public VideoPlayer(Context context, String contentUri, String format, Map<String, String> headers, boolean defaultMuteFlag) {
        player = new SimpleExoPlayer.Builder(context)
                .build();
        Uri uri = Uri.parse(contentUri);
        DataSource.Factory dataSourceFactory;
        // Headers are applied only to http and https URIs. Other schemes use the plain factory and
        // ignore them.
        if (isHttpUri(uri)) {
            DefaultHttpDataSource.Factory httpFac = new DefaultHttpDataSource.Factory()
                    .setUserAgent("ExoPlayer")
                    .setAllowCrossProtocolRedirects(true);
            if (headers != null && !headers.isEmpty()) {
                httpFac.setDefaultRequestProperties(headers);
            }
            dataSourceFactory = httpFac;
        } else {
            dataSourceFactory = new DefaultDataSourceFactory(context, "ExoPlayer");
        }
        MediaSource mediaSource = buildMediaSource(uri, dataSourceFactory, format, context);
        player.setMediaSource(mediaSource);
        player.prepare();
        initPlayer(defaultMuteFlag);
    }

    private MediaSource buildMediaSource(Uri uri, DataSource.Factory mediaDataSourceFactory, String overrideExtension, Context context) {
        int type;
        // A null format falls back to Util.inferContentType on the last path segment.
        if (overrideExtension == null) {
            type = Util.inferContentType(uri.getLastPathSegment());
        } else {
            // Format strings map to type codes: dash 0, ss 1, hls 2, other 4. Any other string
            // becomes -1 and throws below.
            switch (overrideExtension) {
                case "dash":
                    type = 0;
                    break;
                case "hls":
                    type = 2;
                    break;
                case "ss":
                    type = 1;
                    break;
                case "other":
                    type = 4;
                    break;
                default:
                    type = -1;
                    break;
            }
        }
        switch (type) {
            case 0:
                DashMediaSource.Factory dashFac = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        new DefaultDataSourceFactory(context, null, mediaDataSourceFactory));
                return dashFac.createMediaSource(MediaItem.fromUri(uri));
            case 1:
                SsMediaSource.Factory ssFac = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        new DefaultDataSourceFactory(context, null, mediaDataSourceFactory));
                return ssFac.createMediaSource(MediaItem.fromUri(uri));
            case 2:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case 4:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            default:
                // Reached for -1, or for any code from Util.inferContentType outside 0, 1, 2 and 4.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private static boolean isHttpUri(Uri uri) {
        // A null URI or a URI without a scheme counts as non-HTTP, so it gets the plain factory.
        if (uri == null || uri.getScheme() == null)
            return false;
        String scheme = uri.getScheme();
        return scheme.equals("http") || scheme.equals("https");
    }

    private static void applyAudioAttributes(SimpleExoPlayer player, boolean defaultMuteFlag) {
        AudioAttributes audioAttr = new AudioAttributes.Builder()
                .setContentType(3) // C.CONTENT_TYPE_MOVIE
                .build();
        player.setAudioAttributes(audioAttr, !defaultMuteFlag);
    }

    private void initPlayer(boolean defaultMuteFlag) {
        applyAudioAttributes(player, defaultMuteFlag);
        player.addListener(new Player.Listener() {
            private boolean buffering = false;

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // 2: buffering, 3: ready
                if (playbackState == 2) {
                    setBuffering(true);
                } else if (playbackState == 3) {
                    if (!released) {
                        VideoPlayer.this.released = true;
                    }
                }
                // Every state other than 2 clears the buffering flag, including 3.
                if (playbackState != 2) {
                    setBuffering(false);
                }
            }

            public void setBuffering(boolean buffering) {
                // Only an actual change is stored.
                if (this.buffering != buffering) {
                    this.buffering = buffering;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // An error also ends buffering.
                setBuffering(false);
            }
        });
    }

    public void release() {
        if (released) {
            player.stop();
        }
        SimpleExoPlayer innerPlayer = player;
        if (innerPlayer != null) {
            innerPlayer.release();
        }
    }

    public void play() {
        player.setPlayWhenReady(true);
    }
}
