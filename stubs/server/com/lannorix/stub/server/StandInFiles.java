package com.lannorix.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in (see ApiStandIn): the files that the data names, made by code.
 * /files/img/NAME.png is a solid-colour placeholder PNG (colour from the name),
 * /files/audio/ID-32.wav and ID-64.wav a tone as long as track ID's duration (8 and 16 kHz, 8 bit,
 * mono), /files/app/NAME.apk a small zip, /files/page/NAME.html a short page. HEAD and byte ranges
 * are answered, so downloads can resume.
 */
final class StandInFiles {
    private static final Pattern AUDIO = Pattern.compile("/files/audio/(\\d+)-(32|64)\\.wav");
    private static final Map<String, byte[]> made = new ConcurrentHashMap<String, byte[]>();

    private StandInFiles() {
    }

    static int sampleRate(String quality) {
        return "64".equals(quality) ? 16000 : 8000;
    }

    static int wavSize(int seconds, int rate) {
        return 44 + seconds * rate;
    }

    static void serve(HttpExchange exchange, String path, StandInBackend backend) throws IOException {
        try {
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] data = made.get(path);
            String type;
            Matcher audio = AUDIO.matcher(path);
            if (path.startsWith("/files/img/") && name.endsWith(".png")) {
                type = "image/png";
                if (data == null) {
                    data = png(name);
                }
            } else if (audio.matches()) {
                type = "audio/wav";
                int seconds = backend.trackSeconds(Integer.parseInt(audio.group(1)));
                if (seconds < 0) {
                    data = null;
                } else if (data == null) {
                    data = wav(seconds, sampleRate(audio.group(2)), 220 + Integer.parseInt(audio.group(1)) % 7 * 55);
                }
            } else if (path.startsWith("/files/app/") && name.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                if (data == null) {
                    data = zip(name);
                }
            } else if (path.startsWith("/files/page/") && name.endsWith(".html")) {
                type = "text/html; charset=utf-8";
                data = ("<html><head><title>" + name + "</title></head><body><h1>" + name.replace(".html", "")
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                type = null;
            }
            if (data == null) {
                System.err.println("API stand-in: no such file " + path);
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            made.put(path, data);
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
            if (m != null && m.matches()) {
                int from = Integer.parseInt(m.group(1));
                int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(m.group(2)), data.length - 1);
                if (from >= data.length || from > to) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                ApiStandIn.send(exchange, 206, type, data, from, to - from + 1);
            } else {
                ApiStandIn.send(exchange, 200, type, data, 0, data.length);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int h = name.hashCode();
        // Mid-range colours, so text drawn over them stays readable either way.
        int rgb = new Color(64 + (h & 0x7f), 64 + ((h >> 8) & 0x7f), 64 + ((h >> 16) & 0x7f)).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] wav(int seconds, int rate, int tone) {
        int samples = seconds * rate;
        byte[] b = new byte[44 + samples];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < 4; i++) {
            System.arraycopy(tags[i].getBytes(StandardCharsets.US_ASCII), 0, b, at[i], 4);
        }
        le(b, 4, 36 + samples, 4);
        le(b, 16, 16, 4);      // fmt chunk size
        le(b, 20, 1, 2);       // PCM
        le(b, 22, 1, 2);       // mono
        le(b, 24, rate, 4);
        le(b, 28, rate, 4);    // byte rate
        le(b, 32, 1, 2);       // block align
        le(b, 34, 8, 2);       // bits per sample
        le(b, 40, samples, 4);
        for (int i = 0; i < samples; i++) {
            b[44 + i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * tone * i / rate));
        }
        return b;
    }

    private static void le(byte[] b, int at, int value, int size) {
        for (int i = 0; i < size; i++) {
            b[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static byte[] zip(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder package " + name + " served by the API stand-in.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
