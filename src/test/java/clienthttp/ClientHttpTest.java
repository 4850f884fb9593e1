/*
 * Tests ClientHttp.main by sending its HTTP traffic through a local HttpServer that acts as a
 * proxy, using the http.proxyHost and http.proxyPort properties, and by capturing what it prints.
 * scarica starts a server that answers every request with a fixed status, type and body, then
 * esegui runs main against it. These properties are never cleared, so they stay set for later
 * tests.
 */
package clienthttp;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class ClientHttpTest {
    // esegue main con un proxy che risponde stato, tipo e corpo; ne restituisce l'output
    private static String scarica(int stato, String tipo, byte[] corpo) throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", scambio -> {
            scambio.getResponseHeaders().set("Content-Type", tipo);
            scambio.sendResponseHeaders(stato, corpo.length);
            scambio.getResponseBody().write(corpo);
            scambio.close();
        });
        server.start();
        // main must run while the server is up; stop(0) then closes it without waiting.
        String uscita = esegui(server.getAddress().getPort());
        server.stop(0);
        return uscita;
    }

    private static String esegui(int porta) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(porta));
        PrintStream originale = System.out;
        ByteArrayOutputStream uscita = new ByteArrayOutputStream();
        System.setOut(new PrintStream(uscita));
        try {
            ClientHttp.main(new String[0]);
        } finally {
            System.setOut(originale);
        }
        return uscita.toString();
    }

    @Test
    public void testoStampaLaPrimaRiga() throws Exception {
        String uscita = scarica(200, "text/plain; charset=UTF-8", "prima riga\nseconda riga\n".getBytes());
        assertTrue(uscita.contains("Frase: prima riga"));
        assertFalse(uscita.contains("seconda riga"));
    }

    @Test
    public void altroTipoSalvatoByteAByte() throws Exception {
        // The 0x89, 0 and 10 bytes would be changed by any text decoding or line splitting.
        byte[] corpo = {(byte) 0x89, 'P', 'N', 'G', 0, 10};
        Path file = Path.of("file_ricevuto.png");
        scarica(200, "image/png", corpo);
        assertArrayEquals(corpo, Files.readAllBytes(file));
        Files.delete(file);
    }

    @Test
    public void erroriStampati() throws Exception {
        String uscita = scarica(404, "text/plain", "non trovato".getBytes());
        assertTrue(uscita.contains("Errore FileNotFound: http://files.example/file.pdf"));
        // Opening and closing a socket yields a port with nothing listening, so the connection is
        // refused.
        ServerSocket chiuso = new ServerSocket(0);
        chiuso.close();
        uscita = esegui(chiuso.getLocalPort());
        assertTrue(uscita.contains("Errore IO: "));
    }
}
