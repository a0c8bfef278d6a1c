/*
 * Builds a vehicle sale contract as a PDF with the iText library and saves it to external storage.
 * createPdf loads the fonts into static fields, then assembles the whole contract inside one
 * Chapter. Each section comes from a helper that returns a table or paragraph, and the finished
 * Chapter goes to the document in a single add. Every helper reads the static fonts, so
 * createFonts must run before any of them. Fill-in values sit on printed-form lines: either cells
 * whose only border is the bottom edge, or chunks underlined 2 points below the baseline. Dates
 * arrive as dd.MM.yyyy text and are rendered with a month name from Utils.getMonthName.
 */
package ru.tordalia.lanrano;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import ru.tordalia.lanrano.model.deprecated.CarDoc;
import ru.tordalia.lanrano.model.deprecated.CarInfo;
import ru.tordalia.lanrano.model.deprecated.ContractModel;
import ru.tordalia.lanrano.model.deprecated.Person;
import ru.tordalia.lanrano.model.deprecated.Price;
import ru.tordalia.lanrano.utils.Utils;

public class PdfGenerator {

    /**
     * Fonts shared by every helper. They stay null until createFonts runs and are rebuilt on each
     * createPdf call. Sizes are in points: 9 for body text, 7 for the captions under fill-in lines
     * and signature lines, and 12 for the title.
     */
    private static Font timesNormal;
    private static Font timesNormal7;
    private static Font timesNormal5;
    private static Font timesBold;
    private static Font timesBold12;

    /**
     * Loads fonts, creates the output file, lays out every clause in a fixed order, and returns
     * the file's absolute path. Any exception escapes to the caller after the partial file has
     * been removed. The model must supply non-null header, parties, car info, car document and
     * price, because each is dereferenced here or in the helpers.
     */
    public static String createPdf(ContractModel contractModel, Context context) throws IOException, DocumentException {
        // Runs before the file is created, so a missing font file throws without leaving an empty
        // PDF behind.
        createFonts();

        // Every call writes the same fixed name at the storage root, so a new contract replaces
        // the previous one. createNewFile only creates the file when it is absent, and the
        // FileOutputStream below truncates any existing content.
        File file = new File(Environment.getExternalStorageDirectory() + "/file1.pdf");
        file.getParentFile().mkdirs();
        file.createNewFile();
        Document document = new Document();
        FileOutputStream fos = new FileOutputStream(file.getPath());
        // Set to true only after document.close succeeds. Any earlier exception, including the
        // unchecked IllegalArgumentException from a malformed date, leaves it false, so the
        // finally block deletes the file.
        boolean complete = false;
        try {
        // Binds the document to the stream, so every element added later is written to fos.
        PdfWriter.getInstance(document, fos);
        // Content can only be added between open() and close(); close() writes the end of the PDF,
        // so the incomplete file is deleted if an exception escapes before it.
        document.open();

        Chunk titleChunk = new Chunk("Договор купли-продажи транспортного средства\n\n", timesBold12);
        Paragraph title = new Paragraph(titleChunk);
        title.setAlignment(Element.ALIGN_CENTER);
        // A number depth of 0 stops iText from prefixing the title with the chapter number. The
        // whole contract is collected in this Chapter and reaches the document only at
        // document.add(contract).
        Chapter contract = new Chapter(title, 1);
        contract.setNumberDepth(0);
        // First row: the contract date on the left and the city on the right. generateDate inside
        // getTop throws if the header date is not dd.MM.yyyy.
        contract.add(getTop(contractModel.getDocHeader().getDate(), contractModel.getDocHeader().getCity()));
        contract.add(new Paragraph("Мы,", timesNormal));
        // Seller and buyer blocks are built by the same getPerson layout. Only the connecting
        // sentences differ.
        Paragraph paragraphSeller = getPerson(contractModel.getSeller());
        contract.add(new Paragraph(paragraphSeller));
        Paragraph seller = new Paragraph("именуемый(ая) в дальнейшем \"Продавец\", и", timesNormal);
        contract.add(seller);
        Paragraph paragraphBuyer = getPerson(contractModel.getBuyer());
        contract.add(paragraphBuyer);
        Paragraph buyer = new Paragraph("именуемый(ая) в дальнейшем \"Покупатель\", закл" +
                "ючили настоящий Договор о нижеследующем:\n\n", timesNormal);
        contract.add(buyer);
        contract.add(new Paragraph("1. Продавец передает в собственность Покупателя (продает), а Покупатель принимает (покупает)" +
                " и оплачивает транспортное средство:\n\n", timesNormal));
        PdfPTable table = new PdfPTable(1);
        PdfPCell cell = new PdfPCell(getCarInfo(contractModel.getCarInfo()));
        contract.add(getCarInfo(contractModel.getCarInfo()));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.disableBorderSide(Rectangle.BOX);

        // The table spans 90% of the text width, narrower than the full-width rows around it.
        table.setWidthPercentage(90.0f);
        table.addCell(cell);
        contract.add(table);

        // Clause 2 cites the vehicle's ownership document. Its number is split into series and
        // number by separateString.
        contract.add(getCarDoc(contractModel.getCarInfo().getCarDoc()));
        Paragraph paragraph4 = new Paragraph("3. Со слов Продавца на момент заключения настоящего Договора отчуждаемое транспортное " +
                "средство никому не продано, не заложено, в споре и под запрещением (арестом) не состоит, а также не является предметом претензий треть" +
                "их лиц.\n\n", timesNormal);
        contract.add(paragraph4);

        Paragraph priceParagraph = new Paragraph(
                "4. Стоимость указанного в п. 1 транспортного средства согласована Покупателем и Продавцом и составляет:", timesNormal);
        priceParagraph.setFont(timesNormal);
        contract.add(priceParagraph);
        // The vararg getPrice reads the arguments by index. s[4] is the numeric price, printed
        // first; s[0] is the written amount, printed in the wide third column; s[1] is the unit;
        // s[2] is the kopecks, fixed at "00" here; s[3] closes the bracket opened by the " ("
        // cell.
        contract.add(getPrice(
                contractModel.getPrice().getPriceString(),
                "руб.",
                "00", "коп.)",
                contractModel.getPrice().getPrice()));
        // Captions go under the price row in 7-point text. They use their own column widths,
        // 1.2:3:0.75, so they line up only roughly with the six price columns.
        contract.add(getPriceBottom(
                "(Общая сумма цифрами)",
                "(общая сумма пропись" + "ю)",
                "(копейки цифрами)"));

        Paragraph paragraph5 = new Paragraph(
                "5. Покупатель в оплату за приобретенное транспортное средство передал Продавцу, а Продавец получил денежные средства в размере",
                timesNormal);
        paragraph5.setFont(timesNormal);
        contract.add(paragraph5);

        // Clause 5 repeats the same price row, so the amount recorded as paid always equals the
        // agreed price from clause 4.
        contract.add(getPrice(contractModel.getPrice().getPriceString(),
                "руб.", "00", "коп.)", contractModel.getPrice().getPrice()));
        contract.add(getPriceBottom(
                "(Общая сумма цифрами)",
                "(общая сумма пропись" + "ю)",
                "(копейки цифрами)"));
        contract.add(new Paragraph("6. Право собственности на транспортное средство, указанное в п. 1 договора " +
                "переходит к Покупателю с момента подписания настоящего договора.\n\n", timesNormal));
        contract.add(new Paragraph("7. Настоящий договор составлен в трех экземплярах, имеющих одинаковую юридическую силу. Один экземпляр настоящего Договора " +
                "для передачи в регистрационное подразделение ГИБДД, и по одному экземпляру Договора получены Продавцом и Покупателем. \n\n", timesNormal));
        contract.add(getBottom());
        // The entire contract enters the document here, inside the try, so a layout exception
        // still triggers deletion.
        document.add(contract);

        document.close();
        complete = true;
        } finally {
            // The stream is closed on both the success and failure paths before any delete.
            fos.close();
            if (!complete) {
                file.delete();
            }
        }

        // Reached only when the PDF was completed. Toast.makeText throws on a thread without a
        // Looper, so createPdf needs such a thread even though the file is already written by this
        // point.
        Toast.makeText(context, context.getString(R.string.file_saved) + " " + file.getCanonicalPath(), Toast.LENGTH_LONG).show();

        // The path returned is the absolute path, while the toast shows the canonical one. These
        // can differ when the storage path contains symbolic links.
        return file.getAbsolutePath();
    }

    /**
     * Both fonts use the Cp1251 encoding, which covers the Cyrillic text of the contract. EMBEDDED
     * puts the glyphs inside the PDF, so the reader needs no installed copy. An unreadable font
     * file surfaces as IOException or DocumentException.
     */
    private static void createFonts() throws IOException, DocumentException {
        BaseFont bf = BaseFont.createFont("assets/fonts/times.ttf", "Cp1251",
                BaseFont.EMBEDDED);
        timesNormal = new Font(bf, 9);
        timesNormal7 = new Font(bf, 7);
        timesNormal5 = new Font(bf, 5);

        bf = BaseFont.createFont("assets/fonts/times_bold.ttf", "Cp1251",
                BaseFont.EMBEDDED);
        timesBold = new Font(bf, 9);
        timesBold12 = new Font(bf, 12);
    }

    /**
     * Turns "dd.MM.yyyy" into «day» month-name year. Calendar.MONTH is zero-based, so the third
     * month reaches Utils.getMonthName as 2. The parser is lenient by default, so a day such as 32
     * rolls into the next month instead of failing. Unparseable text throws
     * IllegalArgumentException carrying the ParseException.
     */
    private static String generateDate(String date){
        Phrase dateGenerated = new Phrase();
        dateGenerated.setFont(timesNormal);
        DateFormat inputDF  = new SimpleDateFormat("dd.MM.yyyy");
        Date myDate = null ;
        try {
            myDate = inputDF.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        return "«" + day + "» " + Utils.getMonthName(month) + " " + year;
    }

    /**
     * Same parsing rules as the single-argument overload, but the result is a Phrase of separately
     * underlined chunks: «day», month name, year, a space, then add. A day of 05 prints as 5
     * because it passes through an int. add is the suffix written after the year, such as "г.".
     */
    private static Phrase generateDate(String date, String add){
        Phrase dateGenerated = new Phrase();
        dateGenerated.setFont(timesNormal);
        DateFormat inputDF  = new SimpleDateFormat("dd.MM.yyyy");
        Date myDate = null ;
        try {
            myDate = inputDF.parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        Chunk c = new Chunk("«");
        // Each piece carries the same underline, 0.1 point thick and 2 points below the baseline,
        // so the pieces join into one continuous line under the whole date.
        c.setUnderline(0.1f, -2f);
        dateGenerated.add(c);
        Chunk c1 = new Chunk(String.valueOf(day));
        c1.setUnderline(0.1f, -2f);
        dateGenerated.add(c1);
        Chunk c2 = new Chunk("» ");
        c2.setUnderline(0.1f, -2f);
        dateGenerated.add(c2);
        Chunk c3 = new Chunk(Utils.getMonthName(month));
        c3.setUnderline(0.1f, -2f);
        dateGenerated.add(c3);
        Chunk c4 = new Chunk(" ");
        c4.setUnderline(0.1f, -2f);
        dateGenerated.add(c4);
        Chunk c5 = new Chunk(String.valueOf(year));
        c5.setUnderline(0.1f, -2f);
        dateGenerated.add(c5);
        Chunk c6 = new Chunk(" ");
        c6.setUnderline(0.1f, -2f);
        dateGenerated.add(c6);

        Chunk c7 = new Chunk(add);
        c7.setUnderline(0.1f, -2f);
        dateGenerated.add(c7);

        return dateGenerated;
    }

    /**
     * Two-column, full-width row with no cell borders. The left cell holds the underlined date
     * string and the right cell holds "г. " plus the city, right-aligned. Cities longer than half
     * the width wrap inside their cell.
     */
    private static PdfPTable getTop(String date, String city){
        PdfPTable table = new PdfPTable(2);
        Chunk chunkFirstView = new Chunk(generateDate(date), timesNormal);
        chunkFirstView.setUnderline(0.1f, -2f);
        Phrase firstPhraseCell = new Phrase(chunkFirstView);

        PdfPCell firstCell = new PdfPCell(firstPhraseCell);
        firstCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        firstCell.disableBorderSide(Rectangle.BOX);
        table.addCell(firstCell);
        Phrase phraseSecondCell = new Phrase(new Chunk("", timesNormal));
        Chunk chunk2 = new Chunk("г. " + city);
        chunk2.setUnderline(0.1f, -2f);
        phraseSecondCell.add(chunk2);
        PdfPCell secondCell = new PdfPCell(phraseSecondCell);
        secondCell.setColspan(1);
        secondCell.disableBorderSide(Rectangle.BOX);
        secondCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        // Keeps the city row at least 10 points tall, even when the text is short.
        secondCell.setMinimumHeight(10f);
        table.setWidthPercentage(100);
        table.addCell(secondCell);
        return table;
    }

    /**
     * Centres text inside a run of underscores totalling count characters. For "abc" with count
     * 10, len is 7, left is 3 and right is 4. The sides differ, so the phrase is "___", the text,
     * then "____".
     */
    private static Phrase getSpaces(String text, int count){
        Phrase phrase = new Phrase();
        Chunk chunk = new Chunk(text);
        chunk.setUnderline(0.1f, -2f);
        Paragraph paragraph1 = new Paragraph(chunk);
        paragraph1.setAlignment(Element.ALIGN_CENTER);
        // When text is longer than count, len is negative. For len -3, left is -1 (integer
        // division truncates toward zero) and right is 0, so the loop adds nothing and only a
        // single trailing underscore is written.
        int len = count - text.length();
        int left = len / 2;
        int right = 0;
        if(len % 2 == 0)
            right = len / 2;
        else
            right = len / 2 + 1;
        String space = "";
        for (int i = 0; i < left; i ++){
            space += "_";
        }
        if(left == right){
            phrase.add(space);
            phrase.add(paragraph1);
            phrase.add(space);
        }else{
            phrase.add(space);
            phrase.add(paragraph1);
            phrase.add(space + "_");
        }
        return phrase;
    }

    /**
     * Builds one full-width labelled fill-in row: label, value on a bottom-bordered line, and
     * trailing text. val selects the column widths and the label style. message needs at least
     * three entries, or four when val is 4.
     */
    private static PdfPTable getUnderlinedText(int val, String... message){
        PdfPTable table = new PdfPTable(3);
        if(val == 4){
            table = new PdfPTable(4);
        }
        timesNormal.getCalculatedBaseFont(true).getWidthPoint(message[0], timesNormal.getCalculatedSize());
        try {
            // Widths are relative. For case 2, the label gets 1.1/4.1, about 27% of the row, and
            // the value gets the rest. A val outside 0 to 4 skips setWidths and leaves equal
            // columns. A DocumentException, which setWidths throws when the array length differs
            // from the column count, is only printed.
            switch (val){
                case 4:
                    table.setWidths(new float[]{4f, 0.3f, 0.3f, 0.3f});
                    break;
                case 0:
                    table.setWidths(new float[]{0.15f, 3.1f, 1f});
                    break;
                case 1:
                    // Zero-width side columns give the whole row to the value, which suits an
                    // address line with no label.
                    table.setWidths(new float[]{0f, 3f, 0f});
                    break;
                case 2:
                    table.setWidths(new float[]{1.1f, 3f, 0f});
                    break;
                case 3:
                    table.setWidths(new float[]{2.2f, 4f, 0f});
                    break;
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        Phrase phraseLeft;
        switch (val){
            case 3:
                // Only val 3, used for the vehicle details, sets the label in bold.
                phraseLeft = new Phrase(message[0], timesBold);
                break;
            default:
                phraseLeft = new Phrase(message[0], timesNormal);
                break;
        }


        PdfPCell cell = new PdfPCell(phraseLeft);
        cell.disableBorderSide(Rectangle.BOX);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        if(val == 4){
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        }
        table.addCell(cell);

        Phrase phraseCenter = new Phrase(message[1], timesNormal);
        cell = new PdfPCell(phraseCenter);
        cell.disableBorderSide(Rectangle.BOX);
        switch (val){
            case 3:
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                break;
            default:
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                break;
        }


        // setBorder replaces the whole border mask, so only the bottom edge is drawn, forming the
        // fill-in line under the value.
        cell.setBorder(Rectangle.BOTTOM);
        table.addCell(cell);

        Phrase phraseRight = new Phrase(message[2], timesNormal);
        cell = new PdfPCell(phraseRight);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.disableBorderSide(Rectangle.BOX);
        table.addCell(cell);
        // The four-column form adds message[3] as an extra right-aligned cell.
        if(val == 4){
            Phrase phraseRightf = new Phrase(message[3], timesNormal);
            cell = new PdfPCell(phraseRightf);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.disableBorderSide(Rectangle.BOX);
            table.addCell(cell);
        }

        table.setWidthPercentage(100);
        return table;

    }

    /**
     * Party block: name, living address and registration address rows, then a passport line with
     * underlined series, number and issue date, then the issuing authority on its own underlined
     * row. The passport date must be dd.MM.yyyy, or generateDate throws.
     */
    private static Paragraph getPerson(Person person) {
        Paragraph paragraph = new Paragraph();
        paragraph.setFont(timesNormal);
        // The newline inside the right text makes the trailing cell two lines tall. That keeps
        // this row's height consistent with the "\n" cells in the next two rows.
        paragraph.add(getUnderlinedText(0, "гр. ", person.getName(), ", проживающий(ая) по адресу " + "\n"));
        paragraph.add(getUnderlinedText(1, "", person.getLivingAddress(), "\n"));
        paragraph.add(getUnderlinedText(2, "зарегистрированный (ая) по адресу ", person.getRegAddress(), "\n"));
        Phrase phrase6 = new Phrase();
        phrase6.setFont(timesNormal);
        phrase6.add("Удостоверение личности: паспорт серии ");

        Chunk chunk = new Chunk(person.getPassSeries());
        chunk.setUnderline(0.1f, -2f);
        phrase6.add(chunk);
        phrase6.add(" № ");
        chunk = new Chunk(person.getPassNumber());
        chunk.setUnderline(0.1f, -2f);
        phrase6.add(chunk);
        phrase6.add(" Выдан: ");
        phrase6.add(generateDate(person.getPassDate(), "г."));

        paragraph.add(phrase6);
        Chunk chunk1 = new Chunk(person.getPassWho());
        chunk1.setUnderline(0.1f, -2f);
        // The authority sits in a single full-width cell whose only border is the bottom edge,
        // giving it a line like the other fields.
        PdfPTable table2 = new PdfPTable(1);
        PdfPCell cell6 = new PdfPCell(new Phrase(person.getPassWho(), timesNormal));
        cell6.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell6.disableBorderSide(Rectangle.BOX);
        cell6.setBorder(Rectangle.BOTTOM);
        cell6.setMinimumHeight(10f);
        // The 16-point fixed height takes precedence over the 10-point minimum set above, so the
        // row height does not grow with the text.
        cell6.setFixedHeight(16f);
        table2.setSpacingAfter(0f);
        table2.setWidthPercentage(100);
        table2.addCell(cell6);
        paragraph.add(table2);
        return paragraph;
    }

    private static PdfPTable getPrice(Price price){
        PdfPTable table6 = new PdfPTable(4);
        try {
            table6.setWidths(new float[]{4f, 0.33f, 0.35f, 0.33f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        PdfPCell cellS = new PdfPCell(new Phrase(price.getPriceString(), timesNormal));


        cellS.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellS.disableBorderSide(Rectangle.BOX);

        cellS.setBorder(Rectangle.BOTTOM);

        table6.addCell(cellS);
        PdfPCell cellS2 = new PdfPCell(new Phrase("руб. ", timesNormal));

        cellS2.disableBorderSide(Rectangle.BOX);
        cellS2.setHorizontalAlignment(Element.ALIGN_CENTER);

        table6.addCell(cellS2);
        PdfPCell cellS3 = new PdfPCell(new Phrase("ноль", timesNormal));

        cellS3.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellS3.disableBorderSide(Rectangle.BOX);
        cellS3.setBorder(Rectangle.BOTTOM);
        table6.addCell(cellS3);
        PdfPCell cellS4 = new PdfPCell(new Phrase("коп. ", timesNormal));
        cellS4.disableBorderSide(Rectangle.BOX);
        cellS4.setHorizontalAlignment(Element.ALIGN_CENTER);
        table6.setWidthPercentage(100);
        table6.addCell(cellS4);
        return table6;
    }

    private static String int2String(int vStart, int vEnd, int vLength) {
        return String.valueOf(vStart) + "." + String.valueOf(vEnd) + "." + String.valueOf(vLength);
    }

    /**
     * Vehicle block built from val-3 rows: bold label, underlined value, newline cell. It reads
     * timesBold and timesNormal, so createFonts must have run before this public method is called.
     */
    public static Paragraph getCarInfo(CarInfo carInfo){
        Paragraph paragraphTC = new Paragraph();
        paragraphTC.setFont(timesBold);

        paragraphTC.add(getUnderlinedText(3, "Марка, модель ТС: ", carInfo.getModel(), "\n"));
        //Идентификационный номер (VIN):
        paragraphTC.add(getUnderlinedText(3, "Идентификационный номер (VIN): ", carInfo.getVin(), "\n"));
        //Год выпуска
        paragraphTC.add(getUnderlinedText(3, "Год выпуска: ", carInfo.getYear(), "\n"));
        //№ двигателя
        paragraphTC.add(getUnderlinedText(3, "№ двигателя: ", carInfo.getEngineNumber(),"\n"));
        //№ шасси (рамы)
        paragraphTC.add(getUnderlinedText(3, "№ шасси (рамы): ", carInfo.getFrameNumber(), "\n"));
        //№ кузова
        paragraphTC.add(getUnderlinedText(3, "№ кузова: ", carInfo.getBodyNumber(), "\n"));
        //цвет
        paragraphTC.add(getUnderlinedText(3, "Цвет: ", "" + carInfo.getColor(), ""));
        // A borderless one-cell table holding a newline adds a blank gap between the physical
        // details and the registration data.
        PdfPTable table = new PdfPTable(1);
        PdfPCell cell2 = new PdfPCell(new Phrase("\n"));
        cell2.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell2);
        table.setWidthPercentage(100);
        paragraphTC.add(table);
        //госномер
        paragraphTC.add(getUnderlinedText(3, "Государственный регистрационный знак: ", carInfo.getGovNumber(), "\n"));
        //свидетельство о регистрации
        paragraphTC.add(getUnderlinedText(3, "Свидетельство о регистрации ТС: ", carInfo.getSts(), "\n"));
        // The double newline in the trailing cell adds space after the block before clause 3.
        paragraphTC.add(getUnderlinedText(3, "Выдано: ", carInfo.getWhoSts(), "\n\n"));
        return paragraphTC;
    }

    /**
     * With a space, the parts are split on spaces. Without one, the first 4 characters are the
     * series and the rest the number, e.g. "1234567890" gives "1234" and "567890". Without a
     * space, text shorter than 4 characters is all series and the number is empty. A single
     * trailing space yields an empty second element, because the split keeps trailing empty strings.
     */
    private static String[] separateString(String str){
        String[] ret;
        boolean flag = false;
        for (int i = 0; i < str.length(); i ++){
            if(str.charAt(i) == ' '){
                flag = true;
                break;
            }
        }
        if(flag){
            ret = str.split(" ", -1);
        }else {
            int cut = Math.min(4, str.length());
            ret = new String[]{str.substring(0, cut), str.substring(cut)};
        }
        return ret;
    }

    /**
     * Clause 2 text with the document's underlined series and number, then the issuer, and on the
     * next line the underlined issue date followed by " г.".
     */
    private static Paragraph getCarDoc(CarDoc carDoc){
        Paragraph paragraphTCD = new Paragraph();
        paragraphTCD.setFont(timesNormal);
        paragraphTCD.add("2. Указанное в п. 1 транспортное средство, принадлежит Продавцу на праве собственности, что подтверждает" +
                "  паспорт транспортного средства, серии ");

        // v always has at least two elements, so v[1] exists. With more than one space, parts
        // after the second are not printed, and a leading space leaves the series empty.
        String[] v = separateString(carDoc.getNumber());
        Chunk chunk1 = new Chunk(v[0]);
        chunk1.setUnderline(0.1f, -2f);
        paragraphTCD.add(chunk1);
        paragraphTCD.add(" № ");

        chunk1 = new Chunk(v[1]);
        chunk1.setUnderline(0.1f, -2f);
        paragraphTCD.add(chunk1);
        paragraphTCD.add(", выданный ");
        // The trailing newline puts the issue date on its own line below the issuer.
        paragraphTCD.add(carDoc.getIssued() + "\n");
        paragraphTCD.add(generateDate(carDoc.getDate(), " г."));
        return paragraphTCD;
    }

    /**
     * Signature area: blank lines for the two signatures, then small captions under them naming
     * whose signature goes where.
     */
    private static Paragraph getBottom(){
        Paragraph paragraph8 = new Paragraph();
        paragraph8.setFont(timesNormal);
        PdfPTable table5 = new PdfPTable(3);
        try {
            // Widths 1:0.8:1 give each signature line about 36% of the row and the gap about 29%.
            table5.setWidths(new float[]{1f, 0.8f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        PdfPCell cell5 = new PdfPCell(new Phrase(" ", timesNormal));

        cell5.disableBorderSide(Rectangle.BOX);
        cell5.setBorder(Rectangle.BOTTOM);
        table5.addCell(cell5);
        cell5.disableBorderSide(Rectangle.BOX);
        table5.addCell(cell5);
        cell5.disableBorderSide(Rectangle.BOX);
        cell5.setBorder(Rectangle.BOTTOM);
        table5.addCell(cell5);
        table5.setWidthPercentage(100);
        paragraph8.add(table5);
        // The same table is added twice, producing two rows of blank signature space above the
        // captions.
        paragraph8.add(table5);

        PdfPTable signTable = new PdfPTable(3);
        try {
            // The caption row uses 1:0.6:1, so each caption column is about 38% of the row. That
            // is slightly wider than the lines above, which centres the captions under them with a
            // little overhang.
            signTable.setWidths(new float[]{1f, 0.6f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        PdfPCell cellSell = new PdfPCell(new Phrase("(подпись, фамилия, инициалы продавца) ", timesNormal7));
        cellSell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellSell.disableBorderSide(Rectangle.BOX);
        signTable.addCell(cellSell);
        PdfPCell cellNul = new PdfPCell(new Phrase(" ", timesNormal7));
        cellNul.disableBorderSide(Rectangle.BOX);
        signTable.addCell(cellNul);
        PdfPCell cellBuy = new PdfPCell(new Phrase("(подпись, фамилия, инициалы покупателя) ", timesNormal7));
        cellBuy.disableBorderSide(Rectangle.BOX);
        cellBuy.setHorizontalAlignment(Element.ALIGN_CENTER);
        signTable.addCell(cellBuy);
        signTable.setWidthPercentage(100);
        paragraph8.add(signTable);
        return paragraph8;
    }

    /**
     * Price row of six columns: numeric amount, " (", written amount, unit, kopecks, closing
     * label. The numeric, written and kopeck cells keep only their bottom border, forming fill-in
     * lines. s needs at least five entries.
     */
    private static PdfPTable getPrice(String... s){
        PdfPTable table6 = new PdfPTable(6);
        try {
            // Relative widths summing to 4.9 give the written amount 3/4.9, about 61% of the row,
            // and the numeric amount about 20%.
            table6.setWidths(new float[]{1f, 0.1f, 3f, 0.25f, 0.3f, 0.25f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        PdfPCell cellS = new PdfPCell(new Phrase(s[4], timesNormal));
        cellS.disableBorderSide(Rectangle.BOX);
        cellS.setBorder(Rectangle.BOTTOM);
        cellS.setHorizontalAlignment(Element.ALIGN_CENTER);
        table6.addCell(cellS);
        PdfPCell cellS2 = new PdfPCell(new Phrase(" (", timesNormal));
        cellS2.disableBorderSide(Rectangle.BOX);
        cellS2.setHorizontalAlignment(Element.ALIGN_CENTER);
        table6.addCell(cellS2);
        PdfPCell cellS3 = new PdfPCell(new Phrase(s[0], timesNormal));
        cellS3.disableBorderSide(Rectangle.BOX);
        cellS3.setBorder(Rectangle.BOTTOM);
        cellS3.setHorizontalAlignment(Element.ALIGN_CENTER);
        table6.addCell(cellS3);
        PdfPCell cellS4 = new PdfPCell(new Phrase(s[1], timesNormal));
        cellS4.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellS4.disableBorderSide(Rectangle.BOX);
        table6.addCell(cellS4);
        PdfPCell cellS5 = new PdfPCell(new Phrase(s[2], timesNormal));
        cellS5.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellS5.disableBorderSide(Rectangle.BOX);
        cellS5.setBorder(Rectangle.BOTTOM);
        table6.addCell(cellS5);
        PdfPCell cellS6 = new PdfPCell(new Phrase(s[3], timesNormal));
        cellS6.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellS6.disableBorderSide(Rectangle.BOX);
        cellS6.setHorizontalAlignment(Element.ALIGN_CENTER);
        table6.addCell(cellS6);
        table6.setWidthPercentage(100);
        return table6;
    }

    /**
     * Caption row under a price row. The three 7-point labels, taken from s[0] to s[2], name the
     * numeric, written and kopeck fields.
     */
    private static PdfPTable getPriceBottom(String... s){
        PdfPTable table7 = new PdfPTable(3);

        try {
            table7.setWidths(new float[]{1.2f, 3f, 0.75f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPCell cellB1 = new PdfPCell(new Phrase(s[0], timesNormal7));
        cellB1.disableBorderSide(Rectangle.BOX);
        cellB1.setHorizontalAlignment(Element.ALIGN_CENTER);
        table7.addCell(cellB1);

        PdfPCell cellB2 = new PdfPCell(new Phrase(s[1], timesNormal7));
        cellB2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellB2.disableBorderSide(Rectangle.BOX);
        table7.addCell(cellB2);
        PdfPCell cellB3 = new PdfPCell(new Phrase(s[2], timesNormal7));
        cellB3.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellB3.disableBorderSide(Rectangle.BOX);
        table7.addCell(cellB3);
        table7.setWidthPercentage(100);

        return table7;
    }

}
