/*
 * Reads and writes the AI helper's settings as strings through the AppSettings singleton, parsing
 * booleans and enum constant names on the way in and out. Both config objects use that same
 * storage, and each keeps its API key under its own setting name. A non-empty key is sealed with
 * AES-GCM: a fresh 12-byte IV is put in front of the ciphertext, and the result is stored as
 * Base64. Reading splits the IV back off before decrypting. The AES key is the SHA-256 digest of
 * the user name and home directory, so a stored value reads back only while those two properties
 * are unchanged.
 */
package t3.utils.settings.aihelper;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import t3.utils.ai.credentials.Secret;
import t3.utils.connman.aihelper.AiModel;
import t3.utils.connman.aihelper.Temperature;
import t3.utils.prefs.keys.SettingNames;
import t3.utils.settings.AppSettings;

/**
 * The AI helper's settings. API keys are stored encrypted with AES-GCM under a key derived from
 * the user account.
 */
public class AiSettings {

    /**
     * Every caller shares this one instance, and all of its state lives in AppSettings.
     */
    private static final AiSettings INSTANCE = new AiSettings();
    private static final int IV_LENGTH = 12;

    /**
     * The OpenAI key is stored under OpenAiKey; AzureConfig uses the same key handling under
     * AzureKey.
     */
    private final OpenAiConfig openAiConfig = new OpenAiConfig(SettingNames.OpenAiKey);
    private final AzureConfig azureConfig = new AzureConfig();

    public static AiSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // Boolean.parseBoolean gives true only for "true" in any case, so any other stored value,
        // including null, reads as disabled.
        return Boolean.parseBoolean(get(SettingNames.AiHelperEnabled));
    }

    public void setEnabled(boolean enabled) {
        set(SettingNames.AiHelperEnabled, String.valueOf(enabled));
    }

    public AiModel getModel() {
        // Enum.valueOf throws IllegalArgumentException for a stored name that is not an AiModel
        // constant.
        return AiModel.valueOf(get(SettingNames.AiHelperModel));
    }

    public void setModel(AiModel model) {
        set(SettingNames.AiHelperModel, model.name());
    }

    public Temperature getTemperature() {
        return Temperature.valueOf(get(SettingNames.AiHelperTemperature));
    }

    public void setTemperature(Temperature temperature) {
        set(SettingNames.AiHelperTemperature, temperature.name());
    }

    public OpenAiConfig getOpenAiConfig() {
        return openAiConfig;
    }

    public AzureConfig getAzureConfig() {
        return azureConfig;
    }

    private static String get(SettingNames name) {
        return AppSettings.getInstance().getString(name);
    }

    private static void set(SettingNames name, String value) {
        AppSettings.getInstance().setString(name, value);
    }

    public static class OpenAiConfig {

        private final SettingNames keyName;

        OpenAiConfig(SettingNames keyName) {
            this.keyName = keyName;
        }

        public Secret getApiKey() {
            String stored = get(keyName);
            // An empty stored value stands for "no key" and gives an empty char array without
            // touching the cipher.
            return new Secret(stored.isEmpty() ? new char[0] : decrypt(stored));
        }

        /**
         * Clearing the key stores an empty string rather than an encrypted empty string, so
         * getApiKey sees it as unset.
         */
        public void setApiKey(String apiKey) {
            set(keyName, apiKey.isEmpty() ? "" : encrypt(apiKey));
        }
    }

    public static class AzureConfig extends OpenAiConfig {

        AzureConfig() {
            super(SettingNames.AzureKey);
        }

        public String getEndpoint() {
            return get(SettingNames.AzureEndpoint);
        }

        public void setEndpoint(String endpoint) {
            set(SettingNames.AzureEndpoint, endpoint);
        }

        public String getDeploymentName() {
            return get(SettingNames.AzureDeploymentName);
        }

        public void setDeploymentName(String deploymentName) {
            set(SettingNames.AzureDeploymentName, deploymentName);
        }
    }

    private static String encrypt(String plain) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV is drawn for each encryption, because GCM must never reuse an IV
            // under the same key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The layout is the IV followed by the ciphertext with its 16-byte tag. For example, a
            // 10-byte key gives 12 + 10 + 16 = 38 bytes, which is 52 Base64 characters.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not encrypt the API key", e);
        }
    }

    private static char[] decrypt(String stored) {
        try {
            byte[] data = Base64.getDecoder().decode(stored);
            // The first IV_LENGTH bytes are taken back as the IV, and only the rest is decrypted.
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH));
            // In decrypt mode, doFinal checks the GCM tag, so a changed value or a different
            // derived key fails here with a GeneralSecurityException.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8).toCharArray();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Could not decrypt the stored API key", e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        // The key is derived again on every call from "user@home". Encrypt and decrypt agree only
        // while both system properties keep their values.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(
                (System.getProperty("user.name") + "@" + System.getProperty("user.home")).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The tag is 128 bits, which matches the 16 tag bytes that encrypt appends.
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
