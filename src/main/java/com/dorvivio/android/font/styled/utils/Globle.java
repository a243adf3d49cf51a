package com.dorvivio.android.font.styled.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared data and helpers of the text styles screen. Row i of the list uses font[i], nameStyle[i]
 * (type 1), decorative[i] (type 2) and myArray[i] (type 3), so all four keep the same length.
 */
public class Globle {

    /** Asset holding the ascii-art pieces, separated by lines that hold only ASCII_SEPARATOR. */
    private static final String ASCII_FILE = "ascii.txt";
    private static final String ASCII_SEPARATOR = "%%";

    /** Style names, one per row; same order as nameStyle. */
    public static String[] font = {
            "Bold", "Italic", "Bold Italic", "Script", "Bold Script",
            "Fraktur", "Bold Fraktur", "Double Struck", "Sans Serif", "Sans Serif Bold",
            "Sans Serif Italic", "Sans Serif Bold Italic", "Monospace", "Circled", "Negative Circled",
            "Parenthesized", "Fullwidth", "Small Caps", "Squared", "Negative Squared",
            "Regional Indicators", "Superscript", "Bold Capitals", "Script Capitals", "Fraktur Capitals",
            "Double Struck Capitals", "Circled Capitals", "Fullwidth Capitals", "Strikethrough", "Underline"
    };

    /**
     * For each row, the letters a to z in that style. Holes of a Unicode set are filled with the
     * letterlike symbol Unicode defines for them (e.g. ℎ), or with the plain letter if there is none.
     */
    public static String[][] nameStyle = {
            letters(0x1D41A, ""),                   // Bold
            letters(0x1D44E, "hℎ"),                 // Italic
            letters(0x1D482, ""),                   // Bold Italic
            letters(0x1D4B6, "eℯgℊoℴ"),             // Script
            letters(0x1D4EA, ""),                   // Bold Script
            letters(0x1D51E, ""),                   // Fraktur
            letters(0x1D586, ""),                   // Bold Fraktur
            letters(0x1D552, ""),                   // Double Struck
            letters(0x1D5BA, ""),                   // Sans Serif
            letters(0x1D5EE, ""),                   // Sans Serif Bold
            letters(0x1D622, ""),                   // Sans Serif Italic
            letters(0x1D656, ""),                   // Sans Serif Bold Italic
            letters(0x1D68A, ""),                   // Monospace
            letters(0x24D0, ""),                    // Circled
            letters(0x1F150, ""),                   // Negative Circled (capitals only in Unicode)
            letters(0x249C, ""),                    // Parenthesized
            letters(0xFF41, ""),                    // Fullwidth
            split("ᴀʙᴄᴅᴇꜰɢʜɪᴊᴋʟᴍɴᴏᴘqʀꜱᴛᴜᴠᴡxʏᴢ"),      // Small Caps
            letters(0x1F130, ""),                   // Squared (capitals only)
            letters(0x1F170, ""),                   // Negative Squared (capitals only)
            // a zero width space keeps two regional indicators from joining into a flag
            append(letters(0x1F1E6, ""), "\u200B"), // Regional Indicators
            split("ᵃᵇᶜᵈᵉᶠᵍʰⁱʲᵏˡᵐⁿᵒᵖqʳˢᵗᵘᵛʷˣʸᶻ"),      // Superscript
            letters(0x1D400, ""),                   // Bold Capitals
            letters(0x1D49C, "bℬeℰfℱhℋiℐlℒmℳrℛ"),   // Script Capitals
            letters(0x1D504, "cℭhℌiℑrℜzℨ"),         // Fraktur Capitals
            letters(0x1D538, "cℂhℍnℕpℙqℚrℝzℤ"),     // Double Struck Capitals
            letters(0x24B6, ""),                    // Circled Capitals
            letters(0xFF21, ""),                    // Fullwidth Capitals
            append(letters('a', ""), "\u0336"),     // Strikethrough (combining long stroke)
            append(letters('a', ""), "\u0332")      // Underline (combining low line)
    };

    /** One pattern per row; "abc" is replaced with the user's text. */
    public static String[] decorative = {
            "★彡 abc 彡★", "꧁abc꧂", "•´¯`•. abc .•´¯`•", "♥ abc ♥", "✿ abc ✿",
            "『abc』", "【abc】", "«« abc »»", "☆ abc ☆", "▁ ▂ ▄ abc ▄ ▂ ▁",
            "❀ abc ❀", "≋ abc ≋", "·.¸¸.·♩♪♫ abc ♫♪♩·.¸¸.·", "¸,ø¤º°`°º¤ø,¸ abc ¸,ø¤º°`°º¤ø,¸", "▌│█║▌║ abc ║▌║█│▌",
            "⚡ abc ⚡", "⋆｡°✩ abc ✩°｡⋆", "◦•●◉✿ abc ✿◉●•◦", "๑۞๑ abc ๑۞๑", "→ abc ←",
            "♔ abc ♔", "°•.• abc •.•°", "ıllı abc ıllı", "✪ abc ✪", "~*~ abc ~*~",
            "☾ abc ☽", "⫷ abc ⫸", "♪♫ abc ♫♪", "☁ abc ☁", "✧･ﾟ: abc :･ﾟ✧"
    };

    /** Ascii-art pieces, one per row; filled from the asset by getASCCII. */
    public static String[] myArray = new String[font.length];

    static {
        Arrays.fill(myArray, "");
    }

    /** Loads the ascii-art pieces into myArray; on an IOException myArray is left as it was. */
    public static void getASCCII(Context context) {
        List<String> pieces = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(ASCII_FILE), StandardCharsets.UTF_8))) {
            StringBuilder piece = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().equals(ASCII_SEPARATOR)) {
                    addPiece(pieces, piece);
                    piece.setLength(0);
                } else {
                    piece.append(line).append('\n');
                }
            }
            addPiece(pieces, piece);
            myArray = pieces.toArray(new String[0]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void shareToWhatsApp(Context context, String text) {
        Intent intent = textIntent(context, text);
        intent.setPackage("com.whatsapp");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareText(Context context, String text) {
        Intent chooser = Intent.createChooser(textIntent(context, text), "Share via");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static Intent textIntent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Adds the piece without its leading and trailing blank lines, unless it is empty. */
    private static void addPiece(List<String> pieces, StringBuilder piece) {
        String s = piece.toString().replaceAll("^(\\s*\n)+", "").replaceAll("\\s+$", "");
        if (!s.isEmpty()) {
            pieces.add(s);
        }
    }

    /** a to z from 26 consecutive code points; holes holds pairs of letter and replacement. */
    private static String[] letters(int first, String holes) {
        String[] row = new String[26];
        for (int i = 0; i < 26; i++) {
            row[i] = new String(Character.toChars(first + i));
        }
        for (int i = 0; i + 1 < holes.length(); i += 2) {
            row[holes.charAt(i) - 'a'] = String.valueOf(holes.charAt(i + 1));
        }
        return row;
    }

    /** a to z from a string of 26 code points. */
    private static String[] split(String chars) {
        String[] row = new String[26];
        for (int i = 0, at = 0; i < 26; i++) {
            int next = chars.offsetByCodePoints(at, 1);
            row[i] = chars.substring(at, next);
            at = next;
        }
        return row;
    }

    private static String[] append(String[] row, String suffix) {
        for (int i = 0; i < row.length; i++) {
            row[i] += suffix;
        }
        return row;
    }
}
