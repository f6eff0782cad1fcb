// Stand-in for the elementary stream info of the ExoPlayer copy bundled in the Google Mobile Ads SDK.
package app.media;

import java.util.List;

public final class StreamInfo {
    public final int streamType;
    public final String language;
    public final List<LanguageDescriptor> languageDescriptors;
    public final byte[] descriptorBytes;

    public StreamInfo(int streamType, String language, List<LanguageDescriptor> languageDescriptors, byte[] descriptorBytes) {
        this.streamType = streamType;
        this.language = language;
        this.languageDescriptors = languageDescriptors;
        this.descriptorBytes = descriptorBytes;
    }
}
