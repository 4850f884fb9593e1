package clienthttp;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ClientHttp {
    private static String sitoUrl = "http://files.example/file.pdf";
    private static URL risorsa;
    private static HttpURLConnection connessione;

    public static void main(String[] args) {
        try {
            System.out.println("Mi appresto a scaricare il file di testo");
            risorsa = new URL(sitoUrl);
            // ottengo accesso alla risorsa
            connessione = (HttpURLConnection) risorsa.openConnection();
            // ho necessità di capire quale tipo di contenuto è stato mandato dal file
            // lo andiamo a leggere dall'header del file con chiave Content-Type
            String content = connessione.getContentType() == null || connessione.getContentType().isEmpty() ? "application/unk" : connessione.getContentType().split(";")[0].trim(); //content-type:tipo/estensione
            // content holds only the media type, with parameters dropped: "text/plain;
            // charset=utf-8" becomes "text/plain". A missing or empty header becomes
            // "application/unk" and is saved as file_ricevuto.unk.
            System.out.println("Content type restituito: " + content + "\n Oggetto restituito: " + connessione.getContent().getClass().getName());
            //controllare se mi vien restituito un file di tipo testuale o meno
            if (content.equals("text/plain")) {
                BufferedReader buf = new BufferedReader(new InputStreamReader((InputStream) connessione.getContent()));
                // Only the first line of the text is printed.
                System.out.println("Frase: " + buf.readLine());
                buf.close();
            } else {
                //Uso l'output stream ed il getContent (l'InputStream letto) per passare i byte su un file (accetta solo array di byte)
                String estensione = content.split("/")[1];
                Path cartella = Paths.get("").toAbsolutePath().normalize();
                Path destinazione = cartella.resolve("file_ricevuto." + estensione).normalize();
                // The server chooses the extension, so the file must land directly in the working
                // directory. Any other parent after normalize() is rejected before anything is
                // written.
                if (!cartella.equals(destinazione.getParent())) {
                    throw new IOException("Nome file non valido: file_ricevuto." + estensione);
                }
                FileOutputStream streamFile = new FileOutputStream(destinazione.toFile());
                // The whole body is read into memory before writing.
                streamFile.write(connessione.getInputStream().readAllBytes());
                streamFile.flush();
                streamFile.close();
            }



        } catch (MalformedURLException ex) {
            System.out.println("Errore Malformed: " + ex.getMessage());
        } catch (FileNotFoundException ex) {
            System.out.println("Errore FileNotFound: " + ex.getMessage());
        } catch (IOException ex) {
            System.out.println("Errore IO: " + ex.getMessage());
        }

    }
}
