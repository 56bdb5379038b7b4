/*
 * Collects encryption settings for a backup set that has no config in the server profile yet.
 * execute scans the profile entries in order and passes the first one that is not policy-blocked
 * and lacks a config to promptEncryption, stopping after that one set. promptEncryption either
 * asks for a fresh algorithm, strength, mode and key, or, when the entry has a cached hash key,
 * verifies the key and reuses the cached settings. It then asks the run-scheduled question and
 * stores the resulting BackupSetConfig on the entry.
 */
package com.ixdaria.client;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Wizard that controls the workflow of encrypting key.
 */
class EncryptionKeyTask extends ConsoleInput
{
    public final ActionResult successResult = new ActionResult(this);

    public final ActionResult failureResult = new ActionResult(this);

    private ClientContext configurator;

    public EncryptionKeyTask(ClientContext configurator)
    {
        this.configurator = configurator;
    }

    /**
     * Loops until the typed key is non-empty; an empty entry prints a warning and prompts again.
     */
    protected static String readEncryptingKey() throws IOException
    {
        String key = null;
        while (true)
        {
            PasswordInput prompt = new PasswordInput("Encrypting Key: ");
            key = prompt.readPassword();
            if (!"".equals(key))
            {
                break;
            }
            System.out.println("Encrypting key cannot be empty!");
        }

        return key;
    }

    public ActionResult execute()
    {
        Profile userSettings = this.configurator.getUserSettings();
        ProfileConfigFile sysConfig = this.configurator.getServerProfile();
        String setId = null;
        BackupSet setEntry = null;
        ArrayList entryList = userSettings.getProfileEntries();

        for (int i = 0; entryList != null && i < entryList.size(); i++)
        {
            setEntry = (BackupSet) entryList.get(i);
            setId = setEntry.getSessionId();
            if (!setEntry.isPolicyBlocked() && sysConfig.getBackupSet(setId) == null)
            {
                try
                {
                    promptEncryption(setEntry, sysConfig);
                }
                catch (IOException ioe)
                {
                    System.out.println("FoundNewBackupSet Exception");
                    System.out.println(ioe.getLocalizedMessage());
                    ioe.printStackTrace();
                    return this.failureResult;
                }

                // Returns after the first matching set, so several new sets need several runs;
                // failureResult covers both an IOException and the case where no set needed
                // configuring.
                return this.successResult;
            }
        }

        return this.failureResult;
    }

    private void promptEncryption(BackupSet setEntry, ProfileConfigFile sysConfig) throws IOException
    {
        String encryptingKey = null;
        String algorithm = null;
        String mode = null;
        // These defaults serve the paths that do not overwrite them: Triple DES never asks for a
        // strength, so it keeps DEFAULT_KEY_LENGTH, and the padding is the same for every new
        // config.
        int keyLength = BackupSetConfig.DEFAULT_KEY_LENGTH;
        String padding = "PKCS7Padding";
        EncryptionSettings cache = setEntry.getEncryptingKey();
        String hashKey = cache == null ? null : cache.getHashKey();
        // An entry counts as already configured only when its cached hash key is non-null and
        // non-empty; that decides between the fresh-setup branch and the verification branch.
        boolean isExist = !(hashKey == null || "".equals(hashKey));
        BackupSetConfig setConfig = null;

        System.out.println("");
        System.out.println("Found" + (isExist ? "" : " new") + " backup set '" + setEntry.getName()
                        + "'");
        System.out.println("Please enter the following values for this backup set: ");
        System.out.println("");

        String prompt = null;

        if (!isExist)
        {
            boolean acceptInput = false;
            for (;;)
            {
                int option;
                prompt =
                                "Encrypting Algorithm ? (1) Twofish (2) AES (3) Triple DES (4) No encryption : ";
                LineInput algorithmOption = new LineInput(prompt);
                algorithm = algorithmOption.readLine();
                if ("1".equals(algorithm))
                {
                    algorithm = "Twofish";
                }
                else if ("2".equals(algorithm))
                {
                    algorithm = "AES";
                }
                else if ("3".equals(algorithm))
                {
                    algorithm = "DESede";
                }
                else if ("4".equals(algorithm))
                {
                    // No encryption leaves algorithm, mode and key unset; the non-null setConfig
                    // makes the final step skip building a keyed config.
                    setConfig = BackupSetConfig.noEncryption();
                    break;
                }
                else
                {
                    System.out.println("Invalid input");
                    continue;
                }

                if ("AES".equals(algorithm) || "Twofish".equals(algorithm))
                {
                    option = readChoice("Encryption Strength ? (1) 128-bit (2) 256-bit : ");
                    // Any answer other than 1 means 256 bits, so option 2 gives keyLength 256.
                    keyLength = (option == 1 ? 128 : 256);
                }

                option = readChoice("Encrypting Mode ? (1) ECB (2) CBC : ");
                mode = (option == 1 ? "ECB" : "CBC");

                while (true)
                {
                    encryptingKey = readEncryptingKey();
                    prompt = "Re-Enter Encrypting Key: ";
                    PasswordInput confirmed = new PasswordInput(prompt);
                    String confirmedKey = confirmed.readPassword();
                    // The key must be typed twice identically; on a mismatch both prompts repeat.
                    if (encryptingKey.equals(confirmedKey))
                    {
                        break;
                    }
                    System.out.println("Encrypting Keys NOT match!");
                }

                acceptInput = true;

                if (acceptInput)
                {
                    break;
                }
            }
        }
        else
        {
            String password = sysConfig.getPassword();
            // A cached hash equal to this fixed value is treated as a set with no encryption, so
            // no key is asked for.
            if (hashKey.equals("1B2M2Y8AsgTpgAmY7PhCfg=="))
            {
                setConfig = BackupSetConfig.noEncryption();
            }
            else if (!hashKey.equals(StringUtil.encodeString(password)))
            {
                for (;;)
                {
                    encryptingKey = readEncryptingKey();
                    if (hashKey.equals(StringUtil.encodeString(encryptingKey)))
                    {
                        algorithm = cache.getAlgorithm();
                        keyLength = cache.getKeyLength();
                        mode = cache.getMode();
                        break;
                    }
                    System.out.println("Incorrect encrypting key!");

                    prompt =
                                    "Reset backup set to backup file with no encryption ? (Y)es or (N)o : ";
                    boolean isResetToNoCrypto = readYesNo(prompt);
                    if (isResetToNoCrypto)
                    {
                        setConfig = BackupSetConfig.noEncryption();
                        break;
                    }
                }
            }
            else
            {
                // The hash matches the encoded login password, so the password itself becomes the
                // key, with the cached algorithm settings.
                encryptingKey = password;
                algorithm = cache.getAlgorithm();
                keyLength = cache.getKeyLength();
                mode = cache.getMode();
            }
        }

        // Asked on every path, including no encryption, before the config is attached to the
        // entry.
        RunScheduledBackupTask.askRunScheduled(setEntry);

        if (setConfig == null)
        {
            setConfig =
                            new BackupSetConfig(encryptingKey, algorithm, mode, padding, keyLength);
        }
        setEntry.setCrypto(setConfig);
    }
}
