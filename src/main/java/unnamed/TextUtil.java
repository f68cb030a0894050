/*
 * Text helpers. split cuts a string at a character, and wrap fills a LineBuffer with lines that
 * fit a pixel width in a given Font. wrap handles explicit line breaks itself and hands any line
 * that is too wide to wrapLine for word breaking. Once the line limit is reached, truncate
 * shortens the last allowed line with a suffix and lines beyond the limit are dropped. The first
 * line is measured against width, later ones against nextWidth.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class TextUtil
{

    public static String[] split(String string, char ch)
    {
        // For example, "a,b," split at ',' gives "a", "b" and "".
        char data[] = string.toCharArray();
        int begin = 0;
        ObjectList vec = null;
        int i = 0;
        do
        {
            if(i >= data.length)
            {
                break;
            }
            if(data[i] == ch)
            {
                if(vec == null)
                {
                    vec = new ObjectList();
                }
                vec.add(new String(data, begin, i - begin));
                begin = i + 1;
            }
            i++;
        } while(true);
        // With no separator, the original string is returned as a one-element array, so an empty
        // string gives one empty entry.
        if(vec == null)
        {
            return new String[] {
                string
            };
        } else
        {
            vec.add(new String(data, begin, data.length - begin));
            return (String[]) vec.toArray(new String[vec.getSize()]);
        }
    }

    public static void wrap(String text, Font font, int width, int nextWidth, int lineCount, String endWith, int style, LineBuffer sink)
    {
        // A non-positive width turns wrapping off, and the whole text becomes one line.
        if(width <= 0 || nextWidth <= 0)
        {
            sink.add(text, font.stringWidth(text));
            return;
        }
        // 10 is '\n'.
        boolean multiline = text.indexOf(10) != -1;
        int textWidth = font.stringWidth(text);
        if(textWidth <= width && !multiline)
        {
            sink.add(text, textWidth);
            return;
        }
        if(multiline)
        {
            char chars[] = text.toCharArray();
            int length = chars.length;
            int previousNewline = 0;
            int afterNewline = 0;
            char c = ' ';
            for(int i = 0; i < length; i++)
            {
                c = chars[i];
                // A "\r\n" pair is handled at its '\r' as a single break, and the '\n' is skipped
                // below.
                boolean precededByReturn = c == '\r' && i < length - 1 && chars[i + 1] == '\n';
                // The last character also ends a segment, so the text after the final break is
                // still emitted.
                if(c != '\n' && i != length - 1 && !precededByReturn)
                {
                    continue;
                }
                afterNewline++;
                String line = null;
                // At the last character, the slice runs through to the end of the text.
                if(i == length - 1)
                {
                    line = new String(chars, previousNewline, i + 1 - previousNewline);
                } else
                {
                    line = new String(chars, previousNewline, i - previousNewline);
                }
                int lineWidth = font.stringWidth(line);
                if(lineWidth <= width)
                {
                    sink.add(line, lineWidth);
                    // The loop stops once the buffer holds lineCount lines, but lines handed to
                    // wrapLine do not stop it here.
                    if(sink.getLineCount() == lineCount)
                    {
                        break;
                    }
                } else
                {
                    wrapLine(line, font, lineWidth, width, nextWidth, sink, lineCount, style);
                }
                if(precededByReturn)
                {
                    i++;
                }
                previousNewline = i + 1;
                // lines after the first use the continuation width
                width = nextWidth;
            }

            // afterNewline counts segments, so a text of more than one segment that ends in a
            // break gets an extra empty line: "a\nb\n" gives "a", "b" and "".
            if(afterNewline > 1 && (c == '\n' || c == '\r') && sink.getLineCount() != lineCount)
            {
                sink.add("", 0);
            }
        } else
        {
            wrapLine(text, font, textWidth, width, nextWidth, sink, lineCount, style);
        }
        // At the limit, the last allowed line (index lineCount - 1) is shortened with endWith,
        // "..." by default. It is measured against the current width, which after a multi-line
        // pass is nextWidth. Lines past the limit are then removed.
        if(sink.getLineCount() >= lineCount)
        {
            if(endWith == null)
            {
                endWith = "...";
            }
            truncate(font, width, endWith, style, lineCount - 1, sink);
            while(sink.getLineCount() > lineCount)
            {
                sink.removeLine(sink.getLineCount() - 1);
            }
        }
    }

    public static void wrapLine(String text, Font font, int width, int firstWidth, int nextWidth, LineBuffer sink,
                                int lineCount, int style)
    {
        // With style 1 and a single line, the text is stored whole with a recorded width of 0.
        if(style == 1 && lineCount == 1)
        {
            sink.add(text, 0);
            return;
        }
        // Once the buffer holds this many lines, the whole rest of the text becomes the last line,
        // left for wrap to truncate.
        int maxLines = lineCount - 1;
        int width2 = firstWidth;
        char data[] = text.toCharArray();
        int lastWrapAt = 0;
        int savedIndex = -1;
        int savedMetrics = 0;
        // metrics is the summed character width since lastWrapAt. savedIndex and savedMetrics mark
        // the last space or tab seen and the width up to and including it.
        int metrics = 0;
        for(int i = 0; i < data.length; i++)
        {
            char c = data[i];
            metrics += font.charWidth(c);

            // An embedded '\n' ends the line and switches to nextWidth.
            if(c == '\n')
            {
                sink.add(new String(data, lastWrapAt, i - lastWrapAt), metrics);
                savedIndex = -1;
                i = lastWrapAt = i + 1;
                metrics = 0;
                width2 = nextWidth;
            } else
            if(metrics >= width2 && i > 0)
            {
                // The running width has reached the line width, so a break is due here; the very
                // first character of the text never triggers one.
                if(sink.getLineCount() == maxLines)
                {
                    String s = new String(data, lastWrapAt, data.length - lastWrapAt);
                    sink.add(s, font.stringWidth(s));
                    break;
                }
                if(c == ' ' || c == '\t')
                {
                    String s1 = new String(data, lastWrapAt, i - lastWrapAt);
                    int w = font.stringWidth(s1);
                    // The measured string can be wider than the summed character widths, and in
                    // that case the break falls back to the earlier space.
                    if(savedIndex != -1 && w > metrics)
                    {
                        if(i > lastWrapAt + 1)
                        {
                            i--;
                        }
                        String s2 = new String(data, lastWrapAt, savedIndex - lastWrapAt);
                        sink.add(s2, font.stringWidth(s2));
                        lastWrapAt = savedIndex;
                        metrics -= savedMetrics;
                        savedIndex = i;
                        savedMetrics = metrics;
                    } else
                    {
                        sink.add(s1, w);
                        // The space at the break point is dropped, and the next line starts after
                        // it; the loop then measures that line's first character.
                        lastWrapAt = i + 1;
                        metrics = 0;
                        savedIndex = -1;
                    }
                } else
                {
                    // With no earlier space, the word is cut before this character, which starts
                    // the next line. Otherwise the line ends at the last space and the width after
                    // it carries over: with 6 px characters and width 50, "ab cdefghi" overflows
                    // at 'h' (54 px), emits "ab" and keeps 36 px for "cdefgh".
                    if(savedIndex == -1)
                    {
                        String s2 = new String(data, lastWrapAt, i - lastWrapAt);
                        sink.add(s2, font.stringWidth(s2));
                        lastWrapAt = i;
                        metrics = font.charWidth(data[i]);
                    } else
                    {
                        metrics -= savedMetrics;
                        String s1 = new String(data, lastWrapAt, savedIndex - lastWrapAt);
                        sink.add(s1, font.stringWidth(s1));
                        lastWrapAt = savedIndex + 1;
                        savedIndex = -1;
                    }
                }
                // Every line after the first break is measured against nextWidth.
                width2 = nextWidth;
            } else
            if(c == ' ' || c == '\t')
            {
                // Remembers the most recent space or tab as the fallback break point.
                savedIndex = i;
                savedMetrics = metrics;
            }
        }

        // Whatever text remains becomes a last line unless the buffer already holds lineCount
        // lines.
        if(sink.getLineCount() != lineCount)
        {
            String s = new String(data, lastWrapAt, data.length - lastWrapAt);
            sink.add(s, font.stringWidth(s));
        }
    }

    private static void truncate(Font font, int maxWidth, String suffix, int style, int line, LineBuffer sink)
    {
        // An ArrayIndexOutOfBoundsException thrown here is caught, and the buffer is left as it
        // was.
        try
        {
            // Style 0 cuts from the end and puts the suffix after the text; style 1 cuts from the
            // start, and every style other than 0 puts the suffix before the text.
            int suffixWidth = font.stringWidth(suffix);
            String lineText = sink.getLine(line);
            int lineWidth = sink.getLineWidth(line);
            int total = lineWidth + suffixWidth;
            // If even the suffix is wider than the limit, the line becomes the suffix alone,
            // trimmed until it fits.
            if(maxWidth < suffixWidth)
            {
                String shortened = suffix;
                for(; suffixWidth > maxWidth; suffixWidth = font.stringWidth(shortened))
                {
                    if(style == 0)
                    {
                        shortened = shortened.substring(0, shortened.length() - 1);
                    } else
                    if(style == 1)
                    {
                        shortened = shortened.substring(1);
                    }
                }

                sink.setLine(line, shortened, suffixWidth);
            } else
            if(lineWidth > maxWidth)
            {
                do
                {
                    if(total <= maxWidth)
                    {
                        break;
                    }
                    if(style == 0)
                    {
                        lineText = lineText.substring(0, lineText.length() - 1);
                    } else
                    if(style == 1)
                    {
                        lineText = lineText.substring(1);
                    }
                    total = font.stringWidth(lineText) + suffixWidth;
                } while(true);
                if(style == 0)
                {
                    sink.setLine(line, (new StringBuffer()).append(lineText).append(suffix).toString(), total);
                } else
                {
                    sink.setLine(line, (new StringBuffer()).append(suffix).append(lineText).toString(), total);
                }
            } else
            {
                // A line that already fits keeps its text and gets no suffix.
                sink.setLine(line, lineText, lineWidth);
            }
        }
        catch(ArrayIndexOutOfBoundsException ignored){}

    }
}
