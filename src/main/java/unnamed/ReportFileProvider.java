/*
 * Supplies report files to background initialization. A null result skips that step.
 */
package unnamed;

public interface ReportFileProvider
{
    ReportFileSet getReportFiles();
}
