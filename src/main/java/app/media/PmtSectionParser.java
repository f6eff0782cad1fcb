/*
 * Parses a program-map section of an MPEG transport stream into payload readers for the a0_2
 * owner. For each elementary-stream entry it reads the stream type, a 13-bit PID and a descriptor
 * loop, derives a language, language descriptors and a descriptor-based type, and then picks a
 * reader by type. Readers for PIDs the owner has not yet flagged are staged in two sparse arrays
 * keyed by PID. They are registered with the owner only after the whole section is read. The
 * BitReader and the staging arrays are reused and cleared for each section, so one instance parses
 * one section at a time.
 */
package app.media;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.b0_2;
import com.google.android.gms.internal.ads.tf;
import com.google.android.gms.internal.ads.u3_2;
import com.google.android.gms.internal.ads.u_2;
import com.google.android.gms.internal.ads.w_2;
import com.google.android.gms.internal.ads.x_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class PmtSectionParser implements SectionReader {
    public final Object owner;
    /**
     * Five-byte scratch buffer for fixed-width bit fields; five bytes is the size of a per-stream
     * entry header, the largest block read into it.
     */
    public final Object bitArray;
    /**
     * Staging map from elementary PID to the reader chosen for it, or null when no stream type
     * matched.
     */
    public final Object payloadReaders;
    /**
     * Staging map with the same keys as payloadReaders, each mapped to that same PID; it drives
     * the registration loop.
     */
    public final Object trackIds;
    /**
     * PID this section arrives on; after parsing, it is removed from owner.e.
     */
    public final int pid;

    public PmtSectionParser(a0_2 parent, int pid) {
        this.owner = parent;
        bitArray = new BitReader(new byte[5], 5, 2);
        payloadReaders = new SparseArray<>();
        trackIds = new SparseIntArray();
        this.pid = pid;
    }

    public PmtSectionParser(HeaderInfo header, SeiParser parser, byte[] data, ModeInfo[] modes, int count) {
        this.bitArray = header;
        this.payloadReaders = parser;
        this.trackIds = data;
        this.owner = modes;
        this.pid = count;
    }

    @Override
    public void onStart(TimeOffsetAdjuster buffer, OutputSink timestamp, TrackIdSource idGenerator) { }

    @Override
    public void parseSection(ByteReader section) {
        StreamInfo streamInfo;
        // Sections whose first byte is not 2 are ignored, as are sections whose next byte lacks
        // its top bit (128).
        if (section.readUnsignedByte() == 2) {
            a0_2 owner = (a0_2) this.owner;
            TimeOffsetAdjuster track = owner.a.get(0);
            if ((section.readUnsignedByte() & 128) != 0) {
                BitReader bitArray = (BitReader) this.bitArray;
                SparseArray payloadReaders = (SparseArray) this.payloadReaders;
                SparseIntArray trackIds = (SparseIntArray) this.trackIds;
                // Header layout: skip one byte, read the 16-bit programNumber and skip three
                // bytes. Two bytes then give 3 skipped bits and a 13-bit value stored in owner.p.
                // Two more give 4 skipped bits and a 12-bit byte count, which is skipped whole.
                section.skipBytes(1);
                int programNumber = section.readUnsignedShort();
                section.skipBytes(3);
                section.readBytesInto(bitArray, 2);
                bitArray.skipBits(3);
                owner.p = bitArray.readBits(13);
                section.readBytesInto(bitArray, 2);
                bitArray.skipBits(4);
                section.skipBytes(bitArray.readBits(12));
                payloadReaders.clear();
                trackIds.clear();
                int remaining = section.bytesLeft();
                while (remaining > 0) {
                    // Five-byte entry header: 8-bit stream type, 3 skipped bits, 13-bit PID, 4
                    // skipped bits and a 12-bit descriptor-loop length.
                    section.readBytesInto(bitArray, 5);
                    int streamType = bitArray.readBits(8);
                    bitArray.skipBits(3);
                    int elementaryPid = bitArray.readBits(13);
                    bitArray.skipBits(4);
                    int infoLength = bitArray.readBits(12);
                    int infoStart = section.getPosition();
                    int infoEnd = infoStart + infoLength;
                    String language = null;
                    ArrayList<LanguageDescriptor> descriptors = null;
                    // Stays -1 unless a recognised descriptor sets it; when several descriptors
                    // match, the last one in the loop wins.
                    int descriptorStreamType = -1;
                    while (section.getPosition() < infoEnd) {
                        int tag = section.readUnsignedByte();
                        int length = section.readUnsignedByte();
                        int descriptorEnd = section.getPosition() + length;
                        // A descriptor claiming more bytes than the loop has left ends the loop;
                        // setPosition(infoEnd) below still realigns the reader.
                        if (descriptorEnd > infoEnd) {
                            break;
                        }
                        if (tag == 5) {
                            // Registration descriptor: map the format identifier to a stream type
                            long formatId = section.readUnsignedInt();
                            // A format identifier that matches none of the four constants leaves
                            // descriptorStreamType unchanged.
                            if (formatId != 1094921523) {
                                if (formatId != 1161904947) {
                                    if (formatId != 1094921524) {
                                        if (formatId == 1212503619) {
                                            descriptorStreamType = 36;
                                        }
                                    } else {
                                        descriptorStreamType = 172;
                                    }
                                } else {
                                    descriptorStreamType = 135;
                                }
                            } else {
                                descriptorStreamType = 129;
                            }
                        } else if (tag == 106) {
                            descriptorStreamType = 129;
                        } else if (tag == 122) {
                            descriptorStreamType = 135;
                        } else if (tag != 127) {
                            if (tag == 123) {
                                descriptorStreamType = 138;
                            } else if (tag == 10) {
                                // Tag 10 contributes only its first three bytes, read as a trimmed
                                // language string.
                                language = section.readString(3, TextCharsets.defaultCharset).trim();
                            } else if (tag == 89) {
                                // Tag 89 holds 8-byte entries, each a 3-byte language, one skipped
                                // byte and 4 bytes kept as init data; a length of 16 yields two
                                // LanguageDescriptors.
                                descriptors = new ArrayList<>();
                                while (section.getPosition() < descriptorEnd) {
                                    String descriptorLanguage = section.readString(3, TextCharsets.defaultCharset).trim();
                                    section.readUnsignedByte();
                                    byte[] initData = new byte[4];
                                    System.arraycopy(section.data, section.position, initData, 0, 4);
                                    section.position += 4;
                                    descriptors.add(new LanguageDescriptor(descriptorLanguage, initData));
                                }
                                descriptorStreamType = 89;
                            } else if (tag == 111) {
                                descriptorStreamType = 257;
                            }
                        } else if (section.readUnsignedByte() == 21) {
                            // Tag 127 counts only when its first payload byte is 21.
                            descriptorStreamType = 172;
                        }
                        // Skips whatever the branch above left unread, so each descriptor ends
                        // exactly at descriptorEnd.
                        section.skipBytes(descriptorEnd - section.getPosition());
                    }
                    // Needed after an early break so that the next entry header starts at infoEnd.
                    section.setPosition(infoEnd);
                    streamInfo = new StreamInfo(descriptorStreamType, language, descriptors, Arrays.copyOfRange(section.data, infoStart, infoEnd));
                    // Types 5 and 6 take the descriptor-derived type; if no descriptor matched,
                    // the type becomes -1, which selects no reader.
                    if (streamType == 6 || streamType == 5) {
                        streamType = descriptorStreamType;
                    }
                    // Each entry costs its 5 header bytes plus its descriptor loop; for example,
                    // an infoLength of 6 reduces remaining by 11.
                    remaining -= infoLength + 5;
                    // PIDs already flagged in owner.f keep their existing reader and are not
                    // staged again.
                    if (!owner.f.get(elementaryPid)) {
                        tf readerFactory = owner.d;
                        Objects.requireNonNull(readerFactory);
                        Object reader = null;
                        // Types 2 and 128 get Mpeg2VideoStreamReader, 27 gets H264StreamReader and
                        // 36 gets H265StreamReader, while 257 and 134 get SectionStreamReaders. A
                        // type that matches no branch, including -1, leaves reader null.
                        if (streamType != 2) {
                            if (streamType == 3 || streamType == 4) {
                                reader = new x_2(new MpegAudioStreamReader(language));
                            } else if (streamType == 21) {
                                reader = new x_2(new MetadataStreamReader());
                            } else if (streamType != 27) {
                                if (streamType == 36) {
                                    // Video readers receive readerFactory.d(streamInfo), wrapped
                                    // in a SeiParser or a UserDataParser.
                                    reader = new x_2(new H265StreamReader(new SeiParser(readerFactory.d(streamInfo))));
                                } else if (streamType == 89) {
                                    reader = new x_2(new MetadataStreamReader(streamInfo.languageDescriptors));
                                } else if (streamType == 138) {
                                    reader = new x_2(new DtsStreamReader(language));
                                } else if (streamType == 172) {
                                    reader = new x_2(new Ac4StreamReader(language));
                                } else if (streamType == 257) {
                                    reader = new SectionStreamReader(new u3_2("application/vnd.dvb.ait", 9));
                                } else if (streamType != 128) {
                                    if (streamType == 129 || streamType == 135) {
                                        reader = new x_2(new Ac3StreamReader(language));
                                    } else if (streamType == 134) {
                                        reader = new SectionStreamReader(new u3_2("application/x-scte35", 9));
                                    } else {
                                        switch (streamType) {
                                            case 15:
                                                reader = new x_2(new u_2(false, language));
                                                break;
                                            case 16:
                                                reader = new x_2(new H263StreamReader(new UserDataParser(readerFactory.d(streamInfo))));
                                                break;
                                            case 17:
                                                reader = new x_2(new w_2(language));
                                                break;
                                        }
                                    }
                                } else {
                                    reader = new x_2(new Mpeg2VideoStreamReader(new UserDataParser(readerFactory.d(streamInfo))));
                                }
                            } else {
                                reader = new x_2(new H264StreamReader(new SeiParser(readerFactory.d(streamInfo))));
                            }
                        } else {
                            reader = new x_2(new Mpeg2VideoStreamReader(new UserDataParser(readerFactory.d(streamInfo))));
                        }
                        // The PID is staged even when reader is null, which keeps both arrays on
                        // identical key sets.
                        trackIds.put(elementaryPid, elementaryPid);
                        payloadReaders.put(elementaryPid, reader);
                    }
                }
                // Both sparse arrays keep their keys sorted and hold the same PIDs, so
                // valueAt(index) in each refers to the same stream.
                int size = trackIds.size();
                for (int index = 0; index < size; index++) {
                    int streamPid = trackIds.keyAt(index);
                    int trackPid = trackIds.valueAt(index);
                    // Every staged PID is flagged in owner.f and owner.g, including PIDs that have
                    // no reader.
                    owner.f.put(streamPid, true);
                    owner.g.put(trackPid, true);
                    b0_2 payloadReader = (b0_2) payloadReaders.valueAt(index);
                    if (payloadReader != null) {
                        // Each reader's a(...) receives element 0 of owner.a, owner.j and a
                        // TrackIdSource built from the program number, its PID and 8192; the
                        // reader is then stored in owner.e under its PID.
                        payloadReader.a(track, owner.j, new TrackIdSource(programNumber, streamPid, 8192));
                        owner.e.put(trackPid, payloadReader);
                    }
                }
                // Drops this parser's own PID from owner.e, then resets owner.k, calls endTracks
                // on owner.j and sets owner.l once all readers are registered.
                owner.e.remove(pid);
                owner.k = 0;
                owner.j.endTracks();
                owner.l = true;
            }
        }
    }
}
