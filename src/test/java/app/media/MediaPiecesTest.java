/*
 * Three Robolectric tests build media objects from hand-made inputs and check their results
 * through public fields and getters. One test feeds a fixed program map section to
 * PmtSectionParser twice. One builds a StreamSeekMap over a seeker with preset fields, then
 * queries times inside its span and past it. One runs a DelegatingFuture over a lambda. The tests
 * share no state, and each builds its own objects.
 */
package app.media;

import static org.junit.Assert.*;

import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.k_2;
import com.google.android.gms.internal.ads.x_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * PmtSectionParser registers a reader per stream of a PMT section, StreamSeekMap maps times to byte positions,
 * DelegatingFuture runs its task once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPiecesTest {
    /**
     * Both parses in parsesProgramMap use these same bytes, so the second parse meets streams that
     * the first one already registered.
     */
    static final byte[] PMT = {
            0x02, (byte) 0xB0, 0x1D, 0x00, 0x01, (byte) 0xC1, 0x00, 0x00,
            (byte) 0xE1, 0x00, (byte) 0xF0, 0x00, // PCR PID 0x100, no program info
            0x1B, (byte) 0xE1, 0x00, (byte) 0xF0, 0x00, // H.264 on 0x100
            0x06, (byte) 0xE1, 0x01, (byte) 0xF0, 0x03, 0x6A, 0x01, 0x00, // private data with an AC-3 descriptor on 0x101
            (byte) 0x86, (byte) 0xE1, 0x02, (byte) 0xF0, 0x00}; // SCTE-35 on 0x102

    @Test
    public void parsesProgramMap() {
        int[] ended = new int[1];
        // The lambda counts how often the extractor's callback runs, and the assertions below
        // expect exactly one call after one section.
        a0_2 extractor = new a0_2(() -> ended[0]++);
        PmtSectionParser parser = new PmtSectionParser(extractor, 0x20);
        // The parser's own section reader is placed under 0x20, the PID handed to the parser, and
        // after parsing the test expects that entry to be gone.
        extractor.e.put(0x20, new SectionStreamReader(parser));
        parser.parseSection(new ByteReader(PMT));

        assertEquals(0x100, extractor.p);
        assertTrue(((x_2) extractor.e.get(0x100)).reader instanceof H264StreamReader);
        assertTrue(((x_2) extractor.e.get(0x101)).reader instanceof Ac3StreamReader);
        assertTrue(extractor.e.get(0x102) instanceof SectionStreamReader);
        assertNull(extractor.e.get(0x20));
        assertTrue(extractor.f.get(0x101) && extractor.g.get(0x102));
        assertTrue(extractor.l);
        assertEquals(1, ended[0]);

        Object first = extractor.e.get(0x100);
        // A repeat of the same section must not replace the reader that the first parse built, so
        // the entry must still be the same instance.
        parser.parseSection(new ByteReader(PMT));
        assertSame(first, extractor.e.get(0x100));
    }

    @Test
    public void seeksOgg() {
        k_2 seeker = new k_2();
        seeker.h = 1000;
        seeker.i = 101000;
        seeker.l = 200000;
        seeker.j.i = 48000;
        StreamSeekMap map = new StreamSeekMap(seeker);
        // 4166666 is 200000 × 1000000 / 48000 with the fraction dropped.
        assertEquals(4166666, map.getDurationUs());
        // The expected 1000 equals the lowest byte position set on the seeker.
        assertEquals(1000, map.getSeekPoints(1000000).first.position);
        // A plain linear share of the byte span would give 1000 + 3000000 / 4166666 × 100000,
        // about 73000, and the expected position lies 30000 below that.
        assertEquals(43000, map.getSeekPoints(3000000).first.position);
        SeekPointPair last = map.getSeekPoints(10000000);
        // A time past the duration yields 100999, one below the 101000 set on the seeker, and that
        // same point is returned as both halves of the pair.
        assertEquals(100999, last.first.position);
        assertSame(last.first, last.second);
    }

    @Test
    public void runsDelegateOnce() throws Exception {
        DelegatingFuture<String> future = new DelegatingFuture<>(() -> "ok");
        assertTrue(future.h().startsWith("task=["));
        future.run();
        assertEquals("ok", future.get());
        // After run() the result is kept and the reference to the task is cleared.
        assertNull(future.delegate);
    }
}
