// Stand-in for the game's launcher: the start.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.server.level.ServerPlayer;

/**
 * Boots the mod and a server (with --client, also the client in the same process, as in single
 * player), then ticks at 20 ticks a second. Each line on standard input runs as a command typed
 * by the player, at most one a tick; what the server sends the player is printed. "stop" or the end of input saves
 * the player's data and exits.
 */
public final class Launcher {
    private static final String END = "\u0000end";

    public static void main(String[] args) throws InterruptedException {
        boolean client = List.of(args).contains("--client");
        Host host = Host.boot(client);
        System.out.println("DalreNix stand-in started" + (client ? " (client and integrated server)" : "")
                + ". Player " + Host.PLAYER_NAME + " joined. Type commands, or stop.");

        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (java.io.IOException ignored) {
                // End of input is handled below.
            }
            lines.add(END);
        }, "console");
        reader.setDaemon(true);
        reader.start();

        int printed = 0;
        long next = System.nanoTime();
        while (true) {
            String line = lines.poll();
            if (line != null) {
                String cmd = line.trim();
                if (cmd.equals(END) || cmd.equals("stop") || cmd.equals("/stop")) {
                    printed = print(host.player(), printed);
                    host.save();
                    System.out.println("Saved. Stopping.");
                    return;
                }
                if (!cmd.isEmpty()) host.command(cmd);
                printed = print(host.player(), printed);
            }
            if (host.player().isDeadOrDying()) {
                System.out.println("You died. Respawning.");
                host.respawn();
                printed = 0;
            }
            host.tick();
            printed = print(host.player(), printed);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    /** Prints the messages the player got since the last call. */
    private static int print(ServerPlayer player, int from) {
        List<ServerPlayer.Message> messages = player.messages;
        for (int i = from; i < messages.size(); i++) {
            ServerPlayer.Message m = messages.get(i);
            String prefix = switch (m.kind()) {
                case CHAT -> "";
                case ACTION_BAR -> "[action bar] ";
                case FAILURE -> "[error] ";
            };
            System.out.println(prefix + m.text().getString());
        }
        return messages.size();
    }

    private Launcher() {}
}
