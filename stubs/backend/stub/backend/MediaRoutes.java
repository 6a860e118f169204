/*
 * Part of the backend stand-in (see BackendServer): the book store and the audio catalogue, the hosts other than HOST that the app reaches.
 */
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MediaRoutes {

    MediaRoutes(final BackendServer s) {
        audioCatalogue(s);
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
