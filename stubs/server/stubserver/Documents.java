/* Part of the stand-in for the maker's server (which can't be had): what its AI and document
 * services would produce, computed here from the request's own text. Outlines and written texts are
 * plain stand-ins built from the words they are given; .pptx files are real ones built with Apache
 * POI; conversions use POI and PDFBox (Chinese text in DroidSansFallback.ttf, the CJK font of
 * Robolectric's nativeruntime jar on the class path); images are small PNGs drawn with java.awt. */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

final class Documents {
    /** Runs of printable ASCII characters, and runs of the others. */
    private static final Pattern RUNS = Pattern.compile("[ -~]+|[^ -~]+");

    private Documents() {
    }

    /** The text split into sentences/phrases at punctuation and line breaks. */
    static List<String> segments(String text) {
        List<String> out = new ArrayList<>();
        if (text == null) {
            return out;
        }
        for (String s : text.split("[。！？!?；;，,、\\n\\r]+|(?<=[a-zA-Z])\\.\\s")) {
            String t = s.replaceAll("^[#\\-*\\s\\d.]+", "").trim();
            if (!t.isEmpty()) {
                out.add(t);
            }
        }
        return out;
    }

    static String cut(String s, int max) {
        return s.length() <= max ? s : s.substring(0, max);
    }

    /**
     * A markdown outline (# title, ## chapters, ### sections, - points) built from the text: a
     * long text gives its own sentences as chapters and points, a short topic gives one chapter per
     * aspect of the topic.
     */
    static String outline(String text, int chapters) {
        List<String> seg = segments(text);
        if (seg.isEmpty()) {
            seg.add("PPT");
        }
        String title = cut(seg.get(0), 30);
        StringBuilder sb = new StringBuilder("# ").append(title).append('\n');
        int n = Math.max(3, Math.min(chapters <= 0 ? 4 : chapters, 8));
        if (seg.size() >= 4) {
            List<String> rest = seg.subList(1, seg.size());
            int per = Math.max(1, (int) Math.ceil(rest.size() / (double) Math.min(n, rest.size())));
            for (int i = 0; i < rest.size(); i += per) {
                List<String> group = rest.subList(i, Math.min(rest.size(), i + per));
                sb.append("## ").append(cut(group.get(0), 20)).append('\n');
                sb.append("### ").append(cut(group.get(0), 20)).append('\n');
                for (String p : group) {
                    sb.append("- ").append(p).append('\n');
                }
                sb.append('\n');
            }
        } else {
            String[] aspects = {"的背景", "的现状", "的关键要点", "的方法与实践", "的案例", "的挑战", "的展望", "的总结"};
            for (int i = 0; i < n; i++) {
                String chapter = title + aspects[i % aspects.length];
                sb.append("## ").append(chapter).append('\n');
                for (int j = 1; j <= 2; j++) {
                    sb.append("### ").append(chapter).append(' ').append(i + 1).append('.').append(j).append('\n');
                    for (String p : seg) {
                        sb.append("- ").append(cut(p, 40)).append(aspects[(i + j) % aspects.length]).append('\n');
                    }
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    /** A written text for the writing streams: built from the given fields' own sentences. */
    static String write(String mode, String text) {
        List<String> seg = segments(text);
        if (seg.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if ("14019".equals(mode)) {
            // polish / rewrite: the same sentences, in reverse order, joined anew
            for (int i = seg.size() - 1; i >= 0; i--) {
                sb.append(seg.get(i)).append(i == 0 ? "。" : "，");
            }
            return sb.toString();
        }
        sb.append("# ").append(cut(seg.get(0), 30)).append("\n\n");
        for (String s : seg) {
            sb.append("关于").append(s).append("：").append(s).append("是本文的重点之一，下面围绕").append(s).append("展开说明。\n\n");
        }
        sb.append("综上，").append(String.join("、", seg.subList(0, Math.min(3, seg.size())))).append("。");
        return sb.toString();
    }

    /** A .pptx with a title slide and one slide per chapter (## lines) of a markdown outline. */
    static byte[] pptx(String outline, Color accent) throws IOException {
        try (XMLSlideShow ppt = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            String title = "PPT";
            List<String> chapters = new ArrayList<>();
            List<StringBuilder> bodies = new ArrayList<>();
            for (String line : outline.split("\n")) {
                String l = line.trim();
                if (l.startsWith("# ")) {
                    title = l.substring(2).trim();
                } else if (l.startsWith("## ")) {
                    chapters.add(l.substring(3).trim());
                    bodies.add(new StringBuilder());
                } else if (!l.isEmpty() && !bodies.isEmpty()) {
                    bodies.get(bodies.size() - 1).append(l.replaceAll("^[#\\-\\s]+", "")).append('\n');
                }
            }
            slide(ppt, title, "", accent);
            for (int i = 0; i < chapters.size(); i++) {
                slide(ppt, chapters.get(i), bodies.get(i).toString().trim(), accent);
            }
            ppt.write(out);
            return out.toByteArray();
        }
    }

    /** A .pptx with one slide per page of a PDF: the page's first line as its title, the rest as its body. */
    static byte[] pdfPptx(byte[] pdf, Color accent) throws IOException {
        try (PDDocument doc = PDDocument.load(pdf); XMLSlideShow ppt = new XMLSlideShow();
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDFTextStripper stripper = new PDFTextStripper();
            for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                stripper.setStartPage(i);
                stripper.setEndPage(i);
                String[] page = stripper.getText(doc).trim().split("\\R", 2);
                slide(ppt, page[0].trim(), page.length > 1 ? page[1].trim() : "", accent);
            }
            ppt.write(out);
            return out.toByteArray();
        }
    }

    private static void slide(XMLSlideShow ppt, String title, String body, Color accent) {
        XSLFSlide slide = ppt.createSlide();
        slide.getBackground().setFillColor(accent);
        XSLFTextBox t = slide.createTextBox();
        t.setAnchor(new java.awt.Rectangle(40, 30, 640, 60));
        t.setText(title);
        if (!body.isEmpty()) {
            XSLFTextBox b = slide.createTextBox();
            b.setAnchor(new java.awt.Rectangle(40, 110, 640, 380));
            b.setText(body);
        }
    }

    /** A solid PNG of the given size and colour with a lighter bar. */
    static byte[] png(int w, int h, Color color) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(color.brighter());
        g.fillRect(w / 10, h / 3, w * 8 / 10, h / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The text of a document, by its extension (pdf, docx, pptx, xlsx, else plain text). */
    static String text(byte[] data, String ext) throws IOException {
        switch (ext) {
            case "pdf":
                try (PDDocument doc = PDDocument.load(data)) {
                    return new PDFTextStripper().getText(doc);
                }
            case "docx":
                try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(data))) {
                    StringBuilder sb = new StringBuilder();
                    for (XWPFParagraph p : doc.getParagraphs()) {
                        sb.append(p.getText()).append('\n');
                    }
                    return sb.toString();
                }
            case "pptx":
                try (XMLSlideShow ppt = new XMLSlideShow(new ByteArrayInputStream(data))) {
                    StringBuilder sb = new StringBuilder();
                    for (XSLFSlide s : ppt.getSlides()) {
                        for (XSLFShape shape : s.getShapes()) {
                            if (shape instanceof XSLFTextShape) {
                                sb.append(((XSLFTextShape) shape).getText()).append('\n');
                            }
                        }
                    }
                    return sb.toString();
                }
            case "xlsx":
                try (XSSFWorkbook wb = new XSSFWorkbook(new ByteArrayInputStream(data))) {
                    StringBuilder sb = new StringBuilder();
                    wb.getSheetAt(0).forEach(row -> {
                        row.forEach(cell -> sb.append(cell.toString()).append('\t'));
                        sb.append('\n');
                    });
                    return sb.toString();
                }
            default:
                return new String(data, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * A PDF holding the text: Latin runs in the standard font, the rest in the CJK font
     * (characters that font lacks are written as '?').
     */
    static byte[] pdf(String text) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDFont cjk = PDType0Font.load(doc, Documents.class.getResourceAsStream("/fonts/DroidSansFallback.ttf"));
            String[] lines = text.split("\n");
            int i = 0;
            do {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.newLineAtOffset(50, 740);
                    for (int n = 0; n < 50 && i < lines.length; n++, i++) {
                        Matcher run = RUNS.matcher(lines[i]);
                        while (run.find()) {
                            boolean latin = run.group().charAt(0) < 127;
                            cs.setFont(latin ? PDType1Font.HELVETICA : cjk, 11);
                            cs.showText(latin ? run.group() : shown(cjk, run.group()));
                        }
                        cs.newLineAtOffset(0, -14);
                    }
                    cs.endText();
                }
            } while (i < lines.length);
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** A PDF with the image on one page of its size. */
    static byte[] imagePdf(byte[] image) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDImageXObject img = PDImageXObject.createFromByteArray(doc, image, "image");
            PDPage page = new PDPage(new PDRectangle(img.getWidth(), img.getHeight()));
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.drawImage(img, 0, 0);
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static String shown(PDFont font, String s) {
        StringBuilder sb = new StringBuilder();
        s.codePoints().forEach(c -> {
            String ch = new String(Character.toChars(c));
            try {
                font.encode(ch);
                sb.append(ch);
            } catch (IOException | IllegalArgumentException e) {
                sb.append('?');
            }
        });
        return sb.toString();
    }

    /** The first page of a PDF as an image of the given format (png, jpg). */
    static byte[] pdfToImage(byte[] pdf, String format) throws IOException {
        try (PDDocument doc = PDDocument.load(pdf); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            ImageIO.write(new PDFRenderer(doc).renderImageWithDPI(0, 72), format, out);
            return out.toByteArray();
        }
    }

    static byte[] docx(String text) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (String line : text.split("\n")) {
                doc.createParagraph().createRun().setText(line);
            }
            doc.write(out);
            return out.toByteArray();
        }
    }

    static byte[] xlsx(String text) throws IOException {
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            XSSFSheet sheet = wb.createSheet("Sheet1");
            String[] lines = text.split("\n");
            for (int r = 0; r < lines.length; r++) {
                String[] cells = lines[r].split("\t");
                org.apache.poi.xssf.usermodel.XSSFRow row = sheet.createRow(r);
                for (int c = 0; c < cells.length; c++) {
                    row.createCell(c).setCellValue(cells[c]);
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }
}
