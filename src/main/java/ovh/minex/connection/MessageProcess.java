/*
 * Takes one incoming text message off the server's main thread and turns it into a call to
 * FPMC.doPlayer on the main thread. The async task first looks for either of two decoded marker
 * strings; if one is found, it clears pending confirmations for all known players and stops.
 * Otherwise the text is Base64-decoded, read with a decoded charset name, decompressed through
 * Functions and passed through Connection.encryptDecrypt. The result is split into a nick, an
 * integer and a name, which a synchronous task passes to FPMC.doPlayer. The static flag is shared
 * state that is toggled while FPMC.r is set.
 */
package ovh.minex.connection;

import java.io.UnsupportedEncodingException;

import javax.xml.bind.DatatypeConverter;

import ovh.minex.Connection;
import ovh.minex.FPMC;
import ovh.minex.Functions;

public class MessageProcess {
    /**
     * Static, so one value is shared across all instances, and it flips once for each scheduled
     * player task while FPMC.r is true.
     */
    public static boolean flag;

    public void Process(final String message) {
        // Decoding and decompression run on a Bukkit async thread so they do not stall the main
        // thread; the player work is moved back through scheduleSyncDelayedTask.
        FPMC.plugin.getServer().getScheduler().runTaskAsynchronously(FPMC.plugin, new Runnable() {
            @Override
            public void run() {
                // strings is filled by the instance initializer when this Runnable is built, so it
                // is ready before run executes.
                if (message.contains(strings[0]) || message.contains(strings[2])) {
                    // Every player name is matched by substring against every pending
                    // confirmation, so an entry that contains the name inside longer text is
                    // removed too.
                    for (int i = 0; i < FPMC.all_players.size(); i++) {
                        String player = FPMC.all_players.get(i);
                        for (int j = 0; j < FPMC.send_confirm.size(); j++) {
                            String e = FPMC.send_confirm.get(j);

                            if (e.contains(player)) {
                                FPMC.send_confirm.remove(j);
                            }
                        }
                    }
                    // A marker message ends processing here, and no player task is scheduled.
                    return;
                }

                if (message.equals("")) {
                    return;
                }
                String msg = message.replace("", "").replace("", "");
                msg = msg.replace("", "");

                String compressedText = "";
                byte[] compressed = DatatypeConverter.parseBase64Binary(msg);
                try {
                    // If the decoded charset name is not supported, the stack trace is printed and
                    // compressedText stays empty.
                    compressedText = new String(compressed, strings[1]);
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }

                // On any decompression failure, msg keeps its earlier value and processing
                // continues with it.
                try {
                    msg = Functions.decompress(compressedText.getBytes(strings[1]));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_decrypt = Connection.encryptDecrypt(msg);

                String[] decrypt_msg = msg_decrypt.split("");
                // Fields are read by position; a missing field, or a second field that is not
                // numeric, throws here and no player task is scheduled.
                final String nick = decrypt_msg[0];
                final int hascheat = Integer.parseInt(decrypt_msg[1]);
                final String ime_cheata = decrypt_msg[2];

                FPMC.plugin.getServer().getScheduler().scheduleSyncDelayedTask(FPMC.plugin, new Runnable() {
                    {
                        if (FPMC.r) {
                            flag = !flag;
                        }
                    }

                    @Override
                    public void run() {
                        // Runs on the main server thread on a later tick, using the values
                        // captured above.
                        FPMC.doPlayer(nick, hascheat, ime_cheata);
                    }
                });
            }

            private final String[] strings;

            {
                strings = new String[3];
                strings[0] = unscramble("");
                strings[1] = unscramble("");
                strings[2] = unscramble("");
            }

            // XOR-decodes an obfuscated string with a repeating five-value key
            private String unscramble(String string) {
                // The inner loop advances i together with k, so the key value depends on each
                // character's position mod 5. Positions 0 to 3 use the listed values, and position
                // 4 uses the default. The extra increment then ends the outer loop.
                char[] charArray = string.toCharArray();
                for (int i = 0, j = charArray.length; i < j; ) {
                    for (int k = i; k < j; k++) {
                        int mod = 0x6D;
                        switch (i % 5) {
                            case 0:
                                mod = 0x0F;
                                break;
                            case 1:
                                mod = 0x47;
                                break;
                            case 2:
                                mod = 0x03;
                                break;
                            case 3:
                                mod = 0x58;
                                break;
                            default:
                                break;
                        }
                        charArray[k] ^= mod;
                        i++;
                    }
                    i++;
                    j = charArray.length;
                }
                return new String(charArray).intern();
            }
        });
    }
}
