/*
 * Tracks one level of nesting while walking JSON, linking each context to its parent and caching a
 * single child that is reset and reused for the next nested array or object. toString prints a
 * short path step from the type value: "/" for 0, "[n]" for 1 and {"name"} or {?} for 2.
 */
package app.kiwi;

public final class JsonNestingContext extends Q5_2
{
    protected String currentName;

    // Reused for the next nested context
    protected JsonNestingContext child = null;

    protected final JsonNestingContext parent;
    protected int line;
    protected int column;

    public JsonNestingContext(JsonNestingContext parent, int type, int line, int column) {
        this.a = type;
        this.parent = parent;
        this.line = line;
        this.column = column;
        this.b = -1;
    }

    /**
     * Reuses the cached child when present, setting its type to 1, b to -1, its position, and
     * clearing currentName. Each context keeps only one child, so an earlier returned child is
     * overwritten.
     */
    public final JsonNestingContext createChildArray(int line, int column) {
        JsonNestingContext c = this.child;
        if (c == null) {
            this.child = c = new JsonNestingContext(this, 1, line, column);
            return c;
        }
        c.a = 1;
        c.b = -1;
        c.line = line;
        c.column = column;
        c.currentName = null;
        return c;
    }

    /**
     * Same reuse scheme as createChildArray, except the child's type is set to 2.
     */
    public final JsonNestingContext createChildObject(int line, int column) {
        JsonNestingContext c = this.child;
        if (c == null) {
            this.child = c = new JsonNestingContext(this, 2, line, column);
            return c;
        }
        c.a = 2;
        c.b = -1;
        c.line = line;
        c.column = column;
        c.currentName = null;
        return c;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(64);
        switch (this.a) {
            case 0:
                sb.append("/");
                break;
            case 1:
                sb.append('[');
                // A b of -1, as set on creation or reset, prints as [0].
                int index = this.b;
                sb.append(index < 0 ? 0 : index);
                sb.append(']');
                break;
            case 2:
                sb.append('{');
                if (this.currentName != null) {
                    sb.append('"');
                    JsonEscapes.writeEscaped(sb, this.currentName);
                    sb.append('"');
                } else {
                    sb.append('?');
                }
                sb.append('}');
                break;
        }
        return sb.toString();
    }
}
