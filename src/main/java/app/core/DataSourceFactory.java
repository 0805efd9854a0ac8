package app.core;

/** Defines a factory for creating data sources. */
public interface DataSourceFactory {
  /**
   * Creates a data source instance.
   *
   * @param dataType The data type.
   * @return The new data source instance.
   */
  com.google.android.exoplayer2.upstream.DataSource createDataSource(int dataType);
}
