package ovh.minex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Random;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Functions {
  // Fills the string table entry by entry from scrambled literals.
  private static final String[] strings = new String[37]; static {
    String[] target = strings; int index = 0; String encoded = ""; int step = -1; do { String decoded = unscramble(encoded, 11, 67, 90, 66, 16); switch (step) {
        case 0:  target[index] = decoded; target = strings; index = 2; encoded = ""; step = 1; continue;
        case 1:  target[index] = decoded; target = strings; index = 3; encoded = ""; step = 2; continue;
        case 2:  target[index] = decoded; target = strings; index = 4; encoded = ""; step = 3; continue;
        case 3:  target[index] = decoded; target = strings; index = 5; encoded = ""; step = 4; continue;
        case 4:  target[index] = decoded; target = strings; index = 6; encoded = ""; step = 5; continue;
        case 5:  target[index] = decoded; target = strings; index = 7; encoded = ""; step = 6; continue;
        case 6:  target[index] = decoded; target = strings; index = 8; encoded = ""; step = 7; continue;
        case 7:  target[index] = decoded; target = strings; index = 9; encoded = ""; step = 8; continue;
        case 8:  target[index] = decoded; target = strings; index = 10; encoded = ""; step = 9; continue;
        case 9:  target[index] = decoded; target = strings; index = 11; encoded = ""; step = 10; continue;
        case 10:  target[index] = decoded; target = strings; index = 12; encoded = ""; step = 11; continue;
        case 11:  target[index] = decoded; target = strings; index = 13; encoded = ""; step = 12; continue;
        case 12:  target[index] = decoded; target = strings; index = 14; encoded = ""; step = 13; continue;
        case 13:  target[index] = decoded; target = strings; index = 15; encoded = ""; step = 14; continue;
        case 14:  target[index] = decoded; target = strings; index = 16; encoded = ""; step = 15; continue;
        case 15:  target[index] = decoded; target = strings; index = 17; encoded = ""; step = 16; continue;
        case 16:  target[index] = decoded; target = strings; index = 18; encoded = ""; step = 17; continue;
        case 17:  target[index] = decoded; target = strings; index = 19; encoded = ""; step = 18; continue;
        case 18:  target[index] = decoded; target = strings; index = 20; encoded = ""; step = 19; continue;
        case 19:  target[index] = decoded; target = strings; index = 21; encoded = ""; step = 20; continue;
        case 20:  target[index] = decoded; target = strings; index = 22; encoded = ""; step = 21; continue;
        case 21:  target[index] = decoded; target = strings; index = 23; encoded = ""; step = 22; continue;
        case 22:  target[index] = decoded; target = strings; index = 24; encoded = ""; step = 23; continue;
        case 23:  target[index] = decoded; target = strings; index = 25; encoded = ""; step = 24; continue;
        case 24:  target[index] = decoded; target = strings; index = 26; encoded = ""; step = 25; continue;
        case 25:  target[index] = decoded; target = strings; index = 27; encoded = ""; step = 26; continue;
        case 26:  target[index] = decoded; target = strings; index = 28; encoded = ""; step = 27; continue;
        case 27:  target[index] = decoded; target = strings; index = 29; encoded = ""; step = 28; continue;
        case 28:  target[index] = decoded; target = strings; index = 30; encoded = ""; step = 29; continue;
        case 29:  target[index] = decoded; target = strings; index = 31; encoded = ""; step = 30; continue;
        case 30:  target[index] = decoded; target = strings; index = 32; encoded = ""; step = 31; continue;
        case 31:  target[index] = decoded; target = strings; index = 33; encoded = ""; step = 32; continue;
        case 32:  target[index] = decoded; target = strings; index = 34; encoded = ""; step = 33; continue;
        case 33:  target[index] = decoded; target = strings; index = 35; encoded = ""; step = 34; continue;
        case 34:  target[index] = decoded; target = strings; index = 36; encoded = ""; step = 35; continue;
        case 35:  target[index] = decoded; break;
        default:  target[index] = decoded; target = strings; index = 1; encoded = ""; step = 0; continue;
      } 
      break;
    } while (true);
  }
  public static int guard;

  // Each character is XORed with one of five key values, chosen by its position.
  private static String unscramble(String scrambled, int k0, int k1, int k2, int k3, int k4) {
    char[] chars = scrambled.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = k0;
          break;
        case 1:
          key = k1;
          break;
        case 2:
          key = k2;
          break;
        case 3:
          key = k3;
          break;
        default:
          key = k4;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }

  public static void preCheck(final Player player) throws IOException {
    if (FPMC.maindown == 1) {
      player.sendMessage(ChatColor.RED + strings[33]); 
      return;
    }
    if (FPMC.bungee_error == 1) {
      player.sendMessage(ChatColor.RED + strings[21]); 
      return;
    }
    if (FPMC.plugin.getConfig().getBoolean(strings[36])) {
      Connection.Send(strings[32] + player.getName());
      FPMC.lista.add(player.getName());
      if (FPMC.bungeehook) BungeeConnection.sendreceive(strings[20] + player.getName());
    } 
    if (FPMC.plugin.getConfig().getBoolean(strings[35])) Bukkit.getScheduler().scheduleSyncDelayedTask(FPMC.plugin, new Runnable() {
      private final String[] strings = { unscramble("", 50, 115, 43, 37, 24), unscramble("", 50, 115, 43, 37, 24) };

      @Override
      public void run() {
        if (!FPMC.lista.contains(player.getName())) return;
        List<String> commands = FPMC.plugin.getConfig().getStringList(strings[1]);
        for (String command : commands) {
          if (!command.equals("")) {
            String line = command.replace(strings[0], player.getName());
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), line);
          }
        }
      }
    }, (FPMC.plugin.getConfig().getInt(strings[19]) * 20)); 
    if (FPMC.plugin.getConfig().getInt(strings[29]) != 0 && !FPMC.maxcheckspersession.containsKey(player.getName())) FPMC.maxcheckspersession.put(player.getName(), 0);
    if (FPMC.command_enabled && !FPMC.getQueue().isSet(player.getName())) {
      if (!FPMC.plugin.getConfig().getBoolean(strings[18])) return;
    } 
    if (!FPMC.plugin.getConfig().getBoolean(strings[18]) && !FPMC.command_enabled) return;
    int chance = FPMC.plugin.getConfig().getInt(strings[30]);
    if (chance != 0 && new Random().nextInt(100) + 1 > chance) return;
    if (FPMC.join_every_x != 0) {
      int joins = FPMC.getJoins().getInt(player.getName());
      joins++;
      FPMC.getJoins().set(player.getName(), joins);
      if (joins % FPMC.join_every_x != 0) return;
    } 
    if (player.hasPermission(strings[17]) || player.hasPermission(strings[26])) return;
    for (String command : FPMC.plugin.getConfig().getStringList(strings[28])) {
      if (!command.equals("")) {
        String line = command.replace(strings[22], player.getName());
        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), line);
      }
    } 
    if (FPMC.bungeehook && FPMC.plugin.getConfig().getBoolean(strings[34])) {
      String suffix = FPMC.plugin.getConfig().getBoolean(strings[24]) ? "" : "";
      String response = BungeeConnection.sendreceive(strings[15] + player.getName() + "" + suffix);
      
      if (response == null) {
        FPMC.plugin.getServer().getConsoleSender().sendMessage(strings[2] + ChatColor.RED + strings[16]);
      }
      else if (response.equals("")) return;
    } 
    FPMC.lista.add(player.getName());
    Connection.Send(strings[32] + player.getName());
    for (int index = 0; index < FPMC.welcomemsg.size(); index++) {
      player.sendMessage(FPMC.welcomemsg.get(index).replace(strings[22], player.getName()));
    }
    if (FPMC.plugin.getConfig().getBoolean(strings[23])) {
      FPMC.plugin.titles.sendTitle(player, FPMC.plugin.getConfig().getString(strings[31]), FPMC.plugin.getConfig().getString(strings[25]), FPMC.plugin.getConfig().getInt(strings[27]));
    }
  }
  
  public static String getUsernameById(String id) {
    Check check = new Check();
    String response = "";
    
    if (!check.onlineMode.equals(strings[10]))
      try {
        URL url = new URL(strings[14] + id);
        URLConnection connection = url.openConnection();
        
        connection.setRequestProperty(strings[3], strings[9]);
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String line = "";
        while ((line = reader.readLine()) != null) {
          response += line;
        }
        String[] parts = response.split(strings[13]);
        return parts[1].split(strings[11])[0].split(strings[12])[0];
      } catch (IOException e) {
        return response;
      }

    return "";
  }
  
  public static byte[] compress(String string) {
    byte[] buffer = new byte[1000];
    Deflater deflater = new Deflater();
    try {
      deflater.setInput(string.getBytes(strings[0]));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } 
    deflater.finish();
    int length = deflater.deflate(buffer);
    byte[] result = new byte[length];
    System.arraycopy(buffer, 0, result, 0, length);
    return result;
  }
  
  public static String decompress(byte[] data) {
    try {
      Inflater inflater = new Inflater();
      inflater.setInput(data, 0, data.length);
      byte[] buffer = new byte[data.length * 10];
      int length = inflater.inflate(buffer);
      inflater.end();
      return new String(buffer, 0, length, strings[0]);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    } 
  }
  
  public static void checkVersion() {
    try {
      URL url = new URL(strings[4]);
      URLConnection connection = url.openConnection();
      connection.setRequestProperty(strings[3], strings[5]);
      
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      String line = null;
      while ((line = reader.readLine()) != null)
        FPMC.latest_ver = line;
      reader.close();
    } catch (IOException e) {}
    
    boolean outdated = (versionCompare(FPMC.plugin.getDescription().getVersion(), FPMC.latest_ver) < 0);
    if (!outdated) return;

    FPMC.update_available = outdated;

    FPMC.plugin.getServer().getConsoleSender().sendMessage(strings[2] + ChatColor.RED + strings[1] + FPMC.latest_ver + "");
  }

  public static int versionCompare(String current, String latest) {
    if (!latest.matches(strings[8])) { 
      FPMC.plugin.getLogger().info(strings[7]);
      return 0; }
    String[] currentParts = current.split(strings[6]);
    String[] latestParts = latest.split(strings[6]);
    int index = 0;
    while (index < currentParts.length && index < latestParts.length && currentParts[index].equals(latestParts[index]))
      index++; 
    return (index < currentParts.length && index < latestParts.length) ? Integer.signum(Integer.valueOf(currentParts[index]).compareTo(Integer.valueOf(latestParts[index]))) : Integer.signum(currentParts.length - latestParts.length);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
