/*
 * Lays out JSON output: object entries go one per line, indented two spaces per nesting level,
 * while arrays stay on one line with single-space separators. Both indenters write only through
 * the generator's writeRaw. indentLevel is shared state: the end methods lower it before writing
 * the closing indentation, but only for an indenter that is not inline. Object entries use the
 * current level.
 */
package app.kiwi;

import java.io.IOException;
import java.util.Arrays;

public class IndentedPrettyPrinter implements PrettyPrinter {
    protected Indenter arrayIndenter = new FixedSpaceIndenter();
    protected Indenter objectIndenter = new DefaultIndenter();
    protected boolean spacesInObjectEntries = true;
    protected int indentLevel = 0;

    public static class DefaultIndenter implements Indenter {
        /**
         * Read once when the class loads. Falls back to "\n" if the property is null or reading it
         * throws.
         */
        static final String lineSeparator;
        /**
         * One 64-space block, reused for any indent width.
         */
        static final char[] spaces = new char[64];

        static {
            String separator = null;
            try {
                separator = System.getProperty("line.separator");
            } catch (Throwable ignored) {
            }
            lineSeparator = separator == null ? "\n" : separator;
            Arrays.fill(spaces, ' ');
        }

        @Override
        public boolean isInline() {
            return false;
        }

        @Override
        public void writeIndentation(JsonGenerator jsonGenerator, int level) throws IOException, ParseFailure {
            jsonGenerator.writeRaw(lineSeparator);
            // Two spaces per level. Level 40 asks for 80 spaces: the loop writes the 64-space
            // block, then the remaining 16.
            int remaining = level + level;
            while (true) {
                char[] chars = spaces;
                if (remaining > chars.length) {
                    jsonGenerator.writeRaw(chars, 0, chars.length);
                    remaining -= chars.length;
                } else {
                    jsonGenerator.writeRaw(chars, 0, remaining);
                    return;
                }
            }
        }
    }

    public static class FixedSpaceIndenter implements Indenter {
        @Override
        public boolean isInline() {
            return true;
        }

        @Override
        public void writeIndentation(JsonGenerator jsonGenerator, int level) throws IOException, ParseFailure {
            // Ignores level; any depth gets exactly one space.
            jsonGenerator.writeRaw(' ');
        }
    }

    public void writeEndObject(JsonGenerator jsonGenerator, int entryCount) throws IOException, ParseFailure {
        if (!this.objectIndenter.isInline()) {
            // Lowered first, so the closing brace lines up with the parent entries and not with
            // this object's own.
            this.indentLevel--;
        }
        if (entryCount > 0) {
            this.objectIndenter.writeIndentation(jsonGenerator, this.indentLevel);
        } else {
            // With no entries, no line break is written, only a space before the brace.
            jsonGenerator.writeRaw(' ');
        }
        jsonGenerator.writeRaw('}');
    }

    public void writeEndArray(JsonGenerator jsonGenerator, int entryCount) throws IOException, ParseFailure {
        if (!this.arrayIndenter.isInline()) {
            this.indentLevel--;
        }
        if (entryCount > 0) {
            this.arrayIndenter.writeIndentation(jsonGenerator, this.indentLevel);
        } else {
            jsonGenerator.writeRaw(' ');
        }
        jsonGenerator.writeRaw(']');
    }

    public void writeObjectEntrySeparator(JsonGenerator jsonGenerator) throws IOException, ParseFailure {
        jsonGenerator.writeRaw(',');
        // Each following entry starts on a new line at the current level.
        this.objectIndenter.writeIndentation(jsonGenerator, this.indentLevel);
    }
}
