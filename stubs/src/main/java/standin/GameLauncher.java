// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the stand-in's launcher. Starts the game with
// the mod (option --multiplayer: the server is not single-player), then runs console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class GameLauncher {
    public static void main(String[] args) throws IOException {
        boolean multiplayer = false;
        for (String arg : args) {
            if (arg.equals("--multiplayer")) multiplayer = true;
            else if (!arg.isBlank()) System.out.println("unknown option: " + arg);
        }
        Game game = Game.start(multiplayer);
        game.echo = true;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.stopped && (line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            System.out.println("> " + line.trim());
            game.exec(line);
        }
        System.out.println("Game stopped.");
    }
}
