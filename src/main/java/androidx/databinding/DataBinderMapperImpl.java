package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name; the data-binding compiler would generate it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ellalia.exhibition.view.exhibition_mobile_view.DataBinderMapperImpl());
    }
}
