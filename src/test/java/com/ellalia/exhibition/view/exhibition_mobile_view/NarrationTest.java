/*
 * Robolectric tests of narration in a loaded hall. StartAudioPlayback looks an object up by GUID
 * and plays its cached file, a server audio file or its text as sentence-by-sentence speech URLs.
 * While narration plays it ducks the music, and it sends a message to the engine when the
 * narration ends or is replaced. The @Before method loads the hall and drains Hall.sent(), so each
 * test sees only its own messages, while the last two tests call ExhibitDetailDialog's static
 * loadText and splitToSpeechUrls directly.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblexhibit;
import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblexhibitmeida;
import com.ellalia.exhibition.view.exhibition_mobile_view.ui.ExhibitDetailDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class NarrationTest {
    /**
     * 34 characters, two short of a full GUID, so appending a two-digit suffix such as "05" names
     * one of the hall's objects.
     */
    private static final String GUID = "00000000-0000-4000-8000-0000000000";
    /**
     * Prefix every speech URL is expected to start with; the sentence text follows, then &_t=.
     */
    private static final String TTS = "https://tts.baidu.com/text2audio?lan=zh&ie=UTF-8&spd=20&text=";
    private MainUnityActivity hall;

    @Before
    public void loadHall() {
        hall = Hall.open("demo01", "").get();
        Hall.load(hall);
        // The two idle seconds let the opening steps settle before Hall.sent() discards their
        // messages.
        idle(2000);
        Hall.sent();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MediaPlayer player() {
        return Hall.narration(hall);
    }

    /** Plays each track to its end and returns the sources, up to the release. */
    private List<String> playToTheEnd() {
        List<String> sources = new ArrayList<>();
        Hall.waitFor(() -> player() != null && player().isPlaying());
        // The loop keeps the first player object, so it only walks every track if the narration
        // reuses that one MediaPlayer. Firing its completion listener moves on to the next track,
        // and the loop ends once the player stops playing.
        for (MediaPlayer player = player(); player != null && player.isPlaying(); idle(0)) {
            sources.add(Hall.source(player));
            shadowOf(player).invokeCompletionListener();
            idle(0);
        }
        return sources;
    }

    private static float musicVolume() {
        return shadowOf(Hall.viewModel().musicPlayer).getLeftVolume();
    }

    @Test
    public void areaPlaysItsCachedFileThenStopsTheAnnouncer() {
        hall.StartAudioPlayback(GUID + "05");
        idle(0);
        String file = hall.getExternalFilesDir("") + Hall.viewModel().getObjectByGuid(GUID + "05").get("URL").getAsString();
        // An area's audio comes from its cached file: the external files directory joined with the
        // object's URL field.
        assertEquals(file, Hall.source(player()));
        idle(2000);
        // Narration ducks the music to 0.03 within two seconds; when it ends the music returns to
        // 0.6.
        assertEquals(0.03f, musicVolume(), 0.001f);
        // Completion releases the player at once and tells the engine to stop that area's
        // announcer.
        shadowOf(player()).invokeCompletionListener();
        assertNull(player());
        assertEquals(List.of("StopAreaAnnouncer " + GUID + "05"), Hall.sent());
        idle(2000);
        assertEquals(0.6f, musicVolume(), 0f);
    }

    @Test
    public void voiceExhibitPlaysItsExplanationOrReadsItsTextOut() {
        hall.StartAudioPlayback(GUID + "01");
        // Exhibit 01 has an explanation file, played from the server as one track; exhibit 03 has
        // text, read out as three speech URLs with its second sentence in the second one.
        assertEquals(List.of(System.getProperty("exhibition.server") + "/profile/exhibit/audio/1.mp3"), playToTheEnd());
        assertEquals(List.of("CloseTheCommentFlash " + GUID + "01"), Hall.sent());
        hall.StartAudioPlayback(GUID + "03");
        List<String> sentences = playToTheEnd();
        assertEquals(3, sentences.size());
        assertTrue(sentences.get(1), Uri.decode(sentences.get(1)).startsWith(TTS + "马首微侧，神态生动&_t="));
        assertEquals(List.of("CloseTheCommentFlash " + GUID + "03"), Hall.sent());
    }

    @Test
    public void commentaryReadsItsCaptionSentenceBySentence() {
        hall.StartAudioPlayback(GUID + "04");
        List<String> sentences = playToTheEnd();
        assertEquals(3, sentences.size());
        assertTrue(sentences.get(0), Uri.decode(sentences.get(0)).startsWith(TTS + "欢迎来到青铜与瓷器数字展&_t="));
        assertTrue(sentences.get(2), Uri.decode(sentences.get(2)).startsWith(TTS + "请沿地面箭头方向参观&_t="));
        assertEquals(List.of("CloseTheCommentFlash " + GUID + "04"), Hall.sent());
    }

    @Test
    public void aNewNarrationReplacesTheOldWithTheMusicDuckedAndStopEndsIt() {
        hall.StartAudioPlayback("unknown");
        idle(0);
        // An unknown GUID starts no player.
        assertNull(player());
        hall.StartAudioPlayback(GUID + "04");
        Hall.waitFor(() -> player() != null);
        MediaPlayer commentary = player();
        hall.StartAudioPlayback(GUID + "05");
        idle(0);
        // Starting 05 releases the commentary's player and still sends its CloseTheCommentFlash,
        // as if the commentary had ended.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(commentary).getState());
        assertEquals(List.of("CloseTheCommentFlash " + GUID + "04"), Hall.sent());
        idle(2000);
        assertEquals(0.03f, musicVolume(), 0.001f);
        // StopAudioPlayback releases the player without sending anything to the engine.
        hall.StopAudioPlayback("");
        assertNull(player());
        assertEquals(List.of(), Hall.sent());
        idle(2000);
        assertEquals(0.6f, musicVolume(), 0f);
    }

    @Test
    public void aTrackThatCannotOpenToasts() {
        String file = hall.getExternalFilesDir("") + Hall.viewModel().getObjectByGuid(GUID + "05").get("URL").getAsString();
        // Makes setDataSource on the cached file throw, so the narration gives up with a toast and
        // leaves no player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file), new IOException("no file"));
        hall.StartAudioPlayback(GUID + "05");
        idle(0);
        assertNull(player());
        assertEquals("打开音频失败", ShadowToast.getTextOfLatestToast());
    }

    private static Tblexhibitmeida medium(String type, Integer mid, String path) {
        Tblexhibitmeida medium = new Tblexhibitmeida();
        medium.setExhfiletype(type);
        medium.setMid(mid);
        medium.setExhfilepath(path);
        return medium;
    }

    @Test
    public void loadTextPrefersTheExplanationAndElseReadsTheText() {
        List<String> texts = new ArrayList<>();
        List<List<String>> played = new ArrayList<>();
        Tblexhibit exhibit = new Tblexhibit();
        // With both a txt and an explanation entry, only the explanation's server URL is played,
        // and the text still goes to the text consumer.
        exhibit.setExhibitmeidas(List.of(medium("txt", 5, null), medium("explanation", 2, "/a.mp3")));
        CompletableFuture<Void> both = ExhibitDetailDialog.loadText(exhibit, texts::add, played::add);
        Hall.waitFor(both::isDone);
        assertEquals(List.of(List.of(System.getProperty("exhibition.server") + "/a.mp3")), played);
        assertEquals(List.of("唐三彩马通体施黄、绿、白三色釉。\n\n马首微侧，神态生动！它曾是唐代贵族的随葬品。"), texts);
        exhibit.setExhibitmeidas(List.of(medium("txt", 5, null)));
        // A null text consumer is accepted; the text alone is then played as three speech URLs.
        CompletableFuture<Void> text = ExhibitDetailDialog.loadText(exhibit, null, played::add);
        Hall.waitFor(text::isDone);
        assertEquals(3, played.get(1).size());
        // With no txt or explanation entry, or no entries at all, loadText returns a future that
        // is already done and calls neither consumer, as the final counts confirm.
        exhibit.setExhibitmeidas(List.of(medium("image", 3, "/b.png")));
        assertTrue(ExhibitDetailDialog.loadText(exhibit, texts::add, played::add).isDone());
        exhibit.setExhibitmeidas(null);
        assertTrue(ExhibitDetailDialog.loadText(exhibit, texts::add, played::add).isDone());
        assertEquals(2, played.size());
        assertEquals(1, texts.size());
    }

    @Test
    public void speechUrlsSplitOnSentenceMarksAndDropBlanks() {
        // Splits on !, ?, 。 and ！ and on line breaks, trims each piece and drops the blank piece
        // between the CRLF and the lone 。, leaving four; non-ASCII text appears percent-encoded as
        // UTF-8.
        List<String> urls = ExhibitDetailDialog.splitToSpeechUrls("Hi! Bye?\n 好。\r\n。再见！");
        assertEquals(4, urls.size());
        assertTrue(urls.get(0).startsWith(TTS + "Hi&_t="));
        assertTrue(urls.get(1).startsWith(TTS + "Bye&_t="));
        assertTrue(urls.get(2).startsWith(TTS + "%E5%A5%BD&_t="));
        assertTrue(urls.get(3).startsWith(TTS + "%E5%86%8D%E8%A7%81&_t="));
    }
}
