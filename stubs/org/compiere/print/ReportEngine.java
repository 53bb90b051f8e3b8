/* Stand-in for the host's report engine (org.compiere.print.ReportEngine): a PDF, written with
 * PDFBox, of the print format's name and the column values of the rows that the query selects. */
package org.compiere.print;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Properties;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.compiere.model.MQuery;
import org.compiere.model.PrintInfo;
import org.compiere.util.DB;

public class ReportEngine
{
	private final MPrintFormat m_format;
	private final MQuery m_query;
	private final PrintInfo m_info;

	public ReportEngine(Properties ctx, MPrintFormat format, MQuery query, PrintInfo info)
	{
		m_format = format;
		m_query = query;
		m_info = info;
	}

	public File getPDF()
	{
		PreparedStatement pstmt = DB.prepareStatement("SELECT * FROM " + m_query.getTableName() + " WHERE " + m_query.getWhereClause(), null);
		ResultSet rs = null;
		try (PDDocument document = new PDDocument())
		{
			DB.setParameters(pstmt, m_query.getValues());
			rs = pstmt.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page))
			{
				content.beginText();
				content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 10);
				content.setLeading(14);
				content.newLineAtOffset(50, 740);
				// Only the format's name and the raw column values go onto a single page; the
				// host's engine lays out the print format's items and columns.
				content.showText(m_format.getName());
				while (rs.next())
					for (int i = 1; i <= md.getColumnCount(); i++)
					{
						content.newLine();
						content.showText(md.getColumnName(i) + ": " + String.valueOf(rs.getObject(i)).replaceAll("[^\\x20-\\x7e]", "?"));
					}
				content.endText();
			}
			File file = File.createTempFile(m_info.getName(), ".pdf");
			document.save(file);
			return file;
		}
		catch (IOException | java.sql.SQLException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			DB.close(rs, pstmt);
		}
	}
}
