// Sostituto dell'host files.example, per provare il programma su questa macchina.
// Avvio: java stubs/ServerHttp.java CARTELLA [TIPO]; serve i file di CARTELLA su 127.0.0.1:8080.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

public class ServerHttp {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", scambio -> {
            // via proxy l'URI arriva intero: ne prendo il percorso
            Path file = Path.of(args[0], scambio.getRequestURI().getPath());
            if (!Files.isRegularFile(file)) {
                scambio.sendResponseHeaders(404, -1);
            } else {
                String tipo = args.length > 1 ? args[1] : URLConnection.guessContentTypeFromName(file.toString());
                if (tipo != null) {
                    scambio.getResponseHeaders().set("Content-Type", tipo);
                }
                byte[] corpo = Files.readAllBytes(file);
                scambio.sendResponseHeaders(200, corpo.length);
                scambio.getResponseBody().write(corpo);
            }
            scambio.close();
        });
        server.start();
        System.out.println("In ascolto su 127.0.0.1:8080");
    }
}
