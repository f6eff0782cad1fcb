/*
 * Supplies the settings.value string of the RequestConfig from the given provider, throwing
 * NullPointerException with a fixed message when that value is null.
 */
package app.media;

import java.util.Objects;

public final class StringProvider implements InstanceFactory<String>{
    public final InstanceProvider<RequestConfig> configProvider;

    public StringProvider(ConfigModule module, InstanceProvider<RequestConfig> provider) {
        configProvider = provider;
    }

    @Override
    public final String get() {
        return Objects.requireNonNull(configProvider.get().settings.value, "Cannot return null from a non-@Nullable @Provides method");
    }
}
