/*
 * Wraps a SimpleExoPlayer that the constructor builds and prepares for one content URI. The
 * constructor chooses an HTTP data source, carrying any extra request headers, for http and https
 * URIs and a default data source otherwise. It turns the format string into a DASH, HLS,
 * SmoothStreaming or progressive media source, then sets audio attributes and attaches a state
 * listener. The listener records when the player first reaches the ready state, and release reads
 * that flag to decide whether to stop before releasing. play only sets play-when-ready, so
 * playback starts once enough media has buffered.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;

import com.google.android.exoplayer2.C;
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

public final class VideoPlayer {
    /**
     * Set by the listener on the first STATE_READY and not cleared afterward.
     */
    private boolean ready = false;
    public final SimpleExoPlayer player;

    public VideoPlayer(Context context, String contentUri, String format, Map<String, String> headers, boolean defaultMuteFlag) {
        player = new SimpleExoPlayer.Builder(context)
                .build();
        Uri uri = Uri.parse(contentUri);
        DataSource.Factory dataSourceFactory;
        // The scheme check is case-sensitive, so only lowercase http and https use the HTTP
        // factory.
        if (isHttpUri(uri)) {
            // The HTTP factory sends a fixed user agent and follows redirects that switch between
            // http and https.
            DefaultHttpDataSource.Factory httpFac = new DefaultHttpDataSource.Factory()
                    .setUserAgent("ExoPlayer")
                    .setAllowCrossProtocolRedirects(true);
            // Null or empty headers leave the factory's default request properties untouched.
            if (headers != null && !headers.isEmpty()) {
                httpFac.setDefaultRequestProperties(headers);
            }
            dataSourceFactory = httpFac;
        } else {
            dataSourceFactory = new DefaultDataSourceFactory(context, "ExoPlayer");
        }
        // An unsupported format throws IllegalStateException out of the constructor here, before
        // prepare is reached.
        player.setMediaSource(buildMediaSource(uri, dataSourceFactory, format, context));
        player.prepare();
        initPlayer(defaultMuteFlag);
    }

    private MediaSource buildMediaSource(Uri uri, DataSource.Factory mediaDataSourceFactory, String overrideExtension, Context context) {
        int type;
        // A null format falls back to Util.inferContentType on the last path segment.
        if (overrideExtension == null) {
            // inferContentType maps the last path segment's extension, such as 'index.m3u8' to
            // TYPE_HLS and 'a.mpd' to TYPE_DASH; unrecognised extensions give TYPE_OTHER.
            type = Util.inferContentType(uri.getLastPathSegment());
        } else {
            // Any other format string becomes -1 and throws below.
            switch (overrideExtension) {
                case "dash":
                    type = C.TYPE_DASH;
                    break;
                case "hls":
                    type = C.TYPE_HLS;
                    break;
                case "ss":
                    type = C.TYPE_SS;
                    break;
                case "other":
                    type = C.TYPE_OTHER;
                    break;
                default:
                    type = -1;
                    break;
            }
        }
        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming use the data source factory for media chunks and a
                // DefaultDataSourceFactory wrapping it for manifests.
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        new DefaultDataSourceFactory(context, null, mediaDataSourceFactory))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        new DefaultDataSourceFactory(context, null, mediaDataSourceFactory))
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            default:
                // Reached for -1, or for any code from Util.inferContentType outside these four.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Null URIs and URIs without a scheme, such as bare file paths, count as not HTTP.
     */
    private static boolean isHttpUri(Uri uri) {
        if (uri == null || uri.getScheme() == null)
            return false;
        String scheme = uri.getScheme();
        return scheme.equals("http") || scheme.equals("https");
    }

    private static void applyAudioAttributes(SimpleExoPlayer player, boolean defaultMuteFlag) {
        // The boolean is handleAudioFocus: a player created with defaultMuteFlag set does not
        // request audio focus, and any other player does.
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build(), !defaultMuteFlag);
    }

    private void initPlayer(boolean defaultMuteFlag) {
        applyAudioAttributes(player, defaultMuteFlag);
        player.addListener(new Player.Listener() {
            // Mirrors whether the player is buffering; state changes toggle it and errors reset
            // it.
            private boolean buffering = false;

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_BUFFERING) {
                    setBuffering(true);
                } else if (playbackState == Player.STATE_READY) {
                    if (!ready) {
                        ready = true;
                    }
                }
                // Every state other than buffering clears the buffering flag, including ready.
                if (playbackState != Player.STATE_BUFFERING) {
                    setBuffering(false);
                }
            }

            public void setBuffering(boolean buffering) {
                if (this.buffering != buffering) {
                    this.buffering = buffering;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                setBuffering(false);
            }
        });
    }

    public void release() {
        // stop is called only if the player ever became ready, while release runs on every call.
        if (ready) {
            player.stop();
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * Once the player reaches ready, playback begins; calling this earlier queues the start.
     */
    public void play() {
        player.setPlayWhenReady(true);
    }
}
