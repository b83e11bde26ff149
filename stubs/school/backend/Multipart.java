/*
 * Stand-in for the school's back end, for tests and the app's start on this machine: a small
 * multipart/form-data parser for the absence document uploads. Sign-in approves one test account;
 * payment is a billing stand-in that leaves items unpaid unless a test marks them paid.
 */
package school.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart/form-data body into its parts. Binary safe: part bodies are copied as bytes.
 */
final class Multipart {

    /** One uploaded file: the form field name, its filename, Content-Type and bytes. */
    record Part(String name, String filename, String contentType, byte[] data) {
    }

    /** A header parameter such as {@code name="files[0]"} or {@code boundary=abc}. */
    private static final Pattern PARAM =
            Pattern.compile(";\\s*([A-Za-z*-]+)\\s*=\\s*(?:\"((?:\\\\.|[^\"\\\\])*)\"|([^;]*))");

    private Multipart() {
    }

    /** The boundary of a multipart/form-data Content-Type, or null for any other content type. */
    static String boundary(String contentType) {
        if (contentType == null
                || !contentType.trim().toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = param(contentType, "boundary");
        return boundary == null || boundary.isEmpty() ? null : boundary;
    }

    /**
     * The parts of the body that carry a file (a non-empty filename), in order.
     *
     * @throws IllegalArgumentException when the body is not well-formed
     */
    static List<Part> parse(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("no boundary in body");
        }
        pos += delimiter.length;
        while (true) {
            if (startsWith(body, pos, "--")) {
                return parts;
            }
            if (!startsWith(body, pos, "\r\n")) {
                throw new IllegalArgumentException("malformed boundary line");
            }
            int headersStart = pos + 2;
            int headersEnd = indexOf(body, headerEnd, headersStart);
            if (headersEnd < 0) {
                throw new IllegalArgumentException("part without header end");
            }
            int dataStart = headersEnd + headerEnd.length;
            int dataEnd = indexOf(body, nextDelimiter, dataStart);
            if (dataEnd < 0) {
                throw new IllegalArgumentException("part without closing boundary");
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = part(headers, Arrays.copyOfRange(body, dataStart, dataEnd));
            if (part.filename() != null && !part.filename().isEmpty()) {
                parts.add(part);
            }
            pos = dataEnd + nextDelimiter.length;
        }
    }

    private static Part part(String headers, byte[] data) {
        String name = null;
        String filename = null;
        String contentType = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (key.equals("content-disposition")) {
                name = param(value, "name");
                filename = param(value, "filename");
            } else if (key.equals("content-type") && !value.isEmpty()) {
                contentType = value;
            }
        }
        if (filename != null) {
            // Browsers on some systems send the full client path.
            filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
        }
        return new Part(name, filename, contentType, data);
    }

    private static String param(String header, String name) {
        Matcher m = PARAM.matcher(header);
        while (m.find()) {
            if (m.group(1).equalsIgnoreCase(name)) {
                return m.group(2) != null ? m.group(2).replaceAll("\\\\(.)", "$1") : m.group(3).trim();
            }
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int pos, String text) {
        if (pos + text.length() > data.length) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (data[pos + i] != (byte) text.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
