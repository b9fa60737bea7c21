package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads; the data binding compiler makes this class in an
 * app build. It hands layouts on to the app module's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Every layout of the app module is resolved through this one mapper.
    addMapper(new com.lanroro.biznihon.DataBinderMapperImpl());
  }
}
