package com.aldavio.configuration.util;

import com.aldavio.configuration.Config;
import com.aldavio.configuration.ConfigDescription;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers over configs: the encryption of stored password values, the default config of a
 * description and a comparison by content.
 * <p>
 * Password values are encrypted with AES/GCM under the installation's key, a random 128-bit key
 * kept in the file named by the system property "aldavio.config.keyfile" (by default
 * ~/.aldavio/config.key), made on first use. Every process that reads the stored passwords needs
 * the same key file. An encrypted value is the Base64 text of the 12-byte IV followed by the
 * cipher text.
 */
public class ConfigHelper {

    private static final String KEY_FILE_PROPERTY = "aldavio.config.keyfile";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final int KEY_LENGTH = 16;

    private static SecretKeySpec key;

    private ConfigHelper() {
    }

    /**
     * @return the encrypted form of the value (null for null)
     */
    public static String encrypt(String value) throws Exception {
        if (value == null) {
            return null;
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(encrypted, 0, all, iv.length, encrypted.length);
        return Base64.getEncoder().encodeToString(all);
    }

    /**
     * @return the value that {@link #encrypt(String)} turned into the given text (null for null)
     * @throws Exception when the text was not encrypted under this installation's key
     */
    public static String decrypt(String encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }
        byte[] all = Base64.getDecoder().decode(encrypted.trim());
        if (all.length <= IV_LENGTH) {
            throw new IllegalArgumentException("Not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, all, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * Builds a config from a description: its key, the given instance name as id, the global flag
     * of the description, and one child per property description (only the required ones when the
     * description says so) holding the default value and type.
     */
    public static Config getDefaultConfig(String instanceName, ConfigDescription configDescription) {
        Config config = new Config();
        config.setKey(configDescription.getKey());
        config.setId(instanceName);
        config.setGlobal(configDescription.isGlobal());
        boolean onlyRequired = configDescription.isAddOnlyRequiredPropertiesInDefaultConfig();
        for (ConfigDescription childDescription : configDescription.getChildren()) {
            if (onlyRequired && !childDescription.isRequired()) {
                continue;
            }
            Config child = new Config();
            child.setKey(childDescription.getKey());
            child.setType(childDescription.getType());
            Object defaultValue = childDescription.getDefaultValue();
            if (defaultValue instanceof List) {
                defaultValue = new ArrayList<Object>((List<?>) defaultValue);
            }
            child.setValue(defaultValue);
            config.addChild(child);
        }
        return config;
    }

    /**
     * Compares two configs by what they hold: key, value and children (in order, compared the
     * same way), not by id, attributes or global flag. Two nulls are equal.
     */
    public static boolean isEqual(Config config1, Config config2) {
        if (config1 == config2) {
            return true;
        }
        if (config1 == null || config2 == null) {
            return false;
        }
        if (!Objects.equals(config1.getKey(), config2.getKey())) {
            return false;
        }
        Object value1 = config1.getValue();
        Object value2 = config2.getValue();
        if (value1 instanceof Config && value2 instanceof Config) {
            if (!isEqual((Config) value1, (Config) value2)) {
                return false;
            }
        } else if (!Objects.deepEquals(value1, value2)) {
            return false;
        }
        List<Config> children1 = config1.getChildren();
        List<Config> children2 = config2.getChildren();
        if (children1.size() != children2.size()) {
            return false;
        }
        for (int i = 0; i < children1.size(); i++) {
            if (!isEqual(children1.get(i), children2.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static synchronized SecretKeySpec getKey() throws IOException {
        if (key == null) {
            File file = new File(System.getProperty(KEY_FILE_PROPERTY,
                    System.getProperty("user.home") + File.separator + ".aldavio" + File.separator + "config.key"));
            if (!file.exists()) {
                createKeyFile(file);
            }
            byte[] bytes = Base64.getDecoder().decode(new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim());
            if (bytes.length != KEY_LENGTH) {
                throw new IOException("The key file " + file + " does not hold a " + KEY_LENGTH * 8 + "-bit key");
            }
            key = new SecretKeySpec(bytes, "AES");
        }
        return key;
    }

    private static void createKeyFile(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        byte[] bytes = new byte[KEY_LENGTH];
        new SecureRandom().nextBytes(bytes);
        File temp = File.createTempFile("config", ".key", dir);
        try {
            Files.setPosixFilePermissions(temp.toPath(), PosixFilePermissions.fromString("rw-------"));
        } catch (UnsupportedOperationException e) {
            temp.setReadable(false, false);
            temp.setReadable(true, true);
        }
        Files.write(temp.toPath(), Base64.getEncoder().encodeToString(bytes).getBytes(StandardCharsets.US_ASCII));
        try {
            // A link fails when the file exists, so a key made meanwhile by another process wins.
            Files.createLink(file.toPath(), temp.toPath());
        } catch (FileAlreadyExistsException e) {
            // another process made the key first
        } finally {
            temp.delete();
        }
    }
}
