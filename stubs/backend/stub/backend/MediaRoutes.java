/*
 * Part of the backend stand-in (see BackendServer): the book store and the audio catalogue, the hosts other than HOST that the app reaches.
 */
package stub.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MediaRoutes {

    /** The book store's books, as the app's Book reads them (URLConstants.GET_BOOKS). */
    final List<Map<String, Object>> books = new ArrayList<>();
    /** Each book's chapter titles, in reading order. */
    final Map<String, List<String>> chapters = new LinkedHashMap<>();

    /** A 1x1 PNG, every book's cover and the seeded channels' picture. */
    static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    MediaRoutes(final BackendServer s) {
        books(s);
        audioCatalogue(s);
    }

    /** The book store: the book list, each book's EPUB file and cover. */
    private void books(final BackendServer s) {
        book(s, "Gayatri Mantra", "The mantra and its meaning", "Meaning", "Practice");
        book(s, "Thoughts for the Day", "A thought for each morning", "Morning", "Evening");

        s.routeAt("GET", "/bookstore", (path, body) -> books);
        s.routeAt("GET", "/bookstore/books/{sid}.epub", (path, body) -> epub(book(path.get("sid"))));
        s.routeAt("GET", "/bookstore/covers/{sid}.png", (path, body) -> {
            book(path.get("sid"));
            return COVER;
        });
    }

    private void book(BackendServer s, String name, String description, String... chapterTitles) {
        Map<String, Object> b = new LinkedHashMap<>();
        String sid = s.newSid();
        b.put("id", String.valueOf(books.size() + 1));
        b.put("sid", sid);
        b.put("coverPageURL", s.host() + "/bookstore/covers/" + sid + ".png");
        b.put("name", name);
        b.put("url", s.host() + "/bookstore/books/" + sid + ".epub");
        b.put("description", description);
        b.put("status", "New");
        b.put("priority", String.valueOf(books.size() + 1));
        books.add(b);
        chapters.put(sid, Arrays.asList(chapterTitles));
    }

    private Map<String, Object> book(String sid) throws BackendServer.Refusal {
        for (Map<String, Object> b : books) {
            if (b.get("sid").equals(sid)) {
                return b;
            }
        }
        throw new BackendServer.Refusal("ES_BK_NF_001", "Book not found");
    }

    /**
     * The book as a small EPUB 3: the package lists the chapters in its manifest last to first,
     * and in reading order in its spine.
     */
    private byte[] epub(Map<String, Object> book) throws IOException {
        List<String> titles = chapters.get(book.get("sid"));
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        for (int i = titles.size(); i >= 1; i--) {
            manifest.append("<item id=\"c").append(i).append("\" href=\"text/chapter").append(i)
                    .append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
        }
        for (int i = 1; i <= titles.size(); i++) {
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?>"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">" + book.get("sid")
                    + "</dc:identifier><dc:title>" + book.get("name") + "</dc:title><dc:language>en</dc:language></metadata>"
                    + "<manifest>" + manifest + "</manifest><spine>" + spine + "</spine></package>");
            for (int i = 1; i <= titles.size(); i++) {
                put(zip, "OEBPS/text/chapter" + i + ".xhtml", "<?xml version=\"1.0\"?>"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + titles.get(i - 1)
                        + "</title></head><body><h1>" + titles.get(i - 1) + "</h1><p>" + book.get("name")
                        + ", chapter " + i + ".</p></body></html>");
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The audio catalogue (awgp.mediacatalog): GET /searchaudio?m=getCategoryList gives the categories,
     * POST /searchaudio?m=getAudioWithCategory with {"name":..} the audios of that category, and
     * GET /audio/{file} an audio's file. Both lists come wrapped as a JSON string under "successMessage".
     * The files are short silent MP3s made here.
     */
    private void audioCatalogue(final BackendServer s) {
        final List<Map<String, Object>> categories = new ArrayList<>();
        final Map<String, List<Map<String, Object>>> audios = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String[][] seed = {{"Mantra", "Morning Chant", "Evening Chant"}, {"Dhun", "Flute Dhun", "Bell Dhun"}};
        for (int c = 0; c < seed.length; c++) {
            Map<String, Object> category = new LinkedHashMap<>();
            category.put("unique_id", 2 + c);
            category.put("name", seed[c][0]);
            categories.add(category);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int a = 1; a < seed[c].length; a++) {
                byte[] mp3 = silentMp3(a);
                files.put(seed[c][a] + ".mp3", mp3);
                Map<String, Object> audio = new LinkedHashMap<>();
                audio.put("name", seed[c][a]);
                audio.put("path", s.host() + "/audio/" + seed[c][a] + ".mp3");
                audio.put("size", (mp3.length / 1024) + " KB");
                audio.put("duration", String.format("00:00:%02d", a));
                list.add(audio);
            }
            audios.put(seed[c][0], list);
        }

        s.routeAt("GET", "/searchaudio", (p, body) -> success(s, categories));
        s.routeAt("POST", "/searchaudio", (p, body) -> {
            Object name = ((Map<?, ?>) s.json(body)).get("name");
            List<Map<String, Object>> list = audios.get(name);
            if (list == null) {
                throw new BackendServer.Refusal("ES_AU_CT_NF", "Category not found");
            }
            Map<String, Object> playList = new LinkedHashMap<>();
            playList.put("audioList", list);
            return success(s, playList);
        });
        s.routeAt("GET", "/audio/{file}", (p, body) -> {
            byte[] file = files.get(p.get("file"));
            if (file == null) {
                throw new BackendServer.Refusal("ES_AU_NF", "Audio not found");
            }
            return file;
        });
    }

    private static Map<String, Object> success(BackendServer s, Object payload) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("successMessage", s.mapper.writeValueAsString(payload));
        return reply;
    }

    /** MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, mono) of silence, about the given seconds long. */
    private static byte[] silentMp3(int seconds) {
        int frames = seconds * 38;
        byte[] mp3 = new byte[frames * 417];
        for (int f = 0; f < frames; f++) {
            mp3[f * 417] = (byte) 0xFF;
            mp3[f * 417 + 1] = (byte) 0xFB;
            mp3[f * 417 + 2] = (byte) 0x90;
            mp3[f * 417 + 3] = (byte) 0xC0;
        }
        return mp3;
    }
}
