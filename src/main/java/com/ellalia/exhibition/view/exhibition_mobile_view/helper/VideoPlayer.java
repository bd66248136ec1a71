package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.i_2;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.b;

import f.b.a.a.a1;
import f.b.a.a.f2;
import f.b.a.a.l1;
import f.b.a.a.t2.e0;
import f.b.a.a.t2.j0;
import f.b.a.a.w1;
import f.b.a.a.w2.l_2;
import f.b.a.a.w2.s;
import f.b.a.a.w2.t;
import f.b.a.a.x2.q0;

import java.util.Map;

/**
 * Sets up one player for a single content URI, entirely inside the constructor.
 */
public final class VideoPlayer {
    private boolean released = false;
    public final f2 player;

    public VideoPlayer(Context context, String contentUri, String format, Map<String, String> headers, boolean defaultMuteFlag) {
        player = new f2.b(context)
                .x();
        Uri uri = Uri.parse(contentUri);
        l_2.a dataSourceFactory;
        // Headers are applied only to http and https URIs. Other schemes use the plain factory and
        // ignore them.
        if (isHttpUri(uri)) {
            t.b httpFac = new t.b()
                    .e("ExoPlayer")
                    .c(true);
            if (headers != null && !headers.isEmpty()) {
                httpFac.d(headers);
            }
            dataSourceFactory = httpFac;
        } else {
            dataSourceFactory = new s(context, "ExoPlayer");
        }
        e0 mediaSource = buildMediaSource(uri, dataSourceFactory, format, context);
        player.Z0(mediaSource);
        player.c();
        initPlayer(defaultMuteFlag);
    }

    private e0 buildMediaSource(Uri uri, l_2.a mediaDataSourceFactory, String overrideExtension, Context context) {
        int type;
        // A null format falls back to q0.h0 on the last path segment.
        if (overrideExtension == null) {
            type = q0.h0(uri.getLastPathSegment());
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
                DashMediaSource.Factory dashFac = new DashMediaSource.Factory(new i_2.a(mediaDataSourceFactory),
                        new s(context, null, mediaDataSourceFactory));
                return dashFac.a(l1.b(uri));
            case 1:
                SsMediaSource.Factory ssFac = new SsMediaSource.Factory(new b.a(mediaDataSourceFactory),
                        new s(context, null, mediaDataSourceFactory));
                return ssFac.a(l1.b(uri));
            case 2:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .a(l1.b(uri));
            case 4:
                return new j0.b(mediaDataSourceFactory)
                        .a(l1.b(uri));
            default:
                // Reached for -1, or for any code from q0.h0 outside 0, 1, 2 and 4.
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

    private static void applyAudioAttributes(f2 player, boolean defaultMuteFlag) {
        f.b.a.a.l2.p_2 audioAttr = new f.b.a.a.l2.p_2.b()
                .b(3)
                .a();
        player.Y0(audioAttr, !defaultMuteFlag);
    }

    private void initPlayer(boolean defaultMuteFlag) {
        applyAudioAttributes(player, defaultMuteFlag);
        player.h(new w1.e_2() {
            private boolean buffering = false;

            @Override
            public void T(int playbackState) {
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
            public void x(a1 error) {
                // An error also ends buffering.
                setBuffering(false);
            }
        });
    }

    public void release() {
        if (released) {
            player.U();
        }
        f2 innerPlayer = player;
        if (innerPlayer != null) {
            innerPlayer.P0();
        }
    }

    public void play() {
        player.e(true);
    }
}
