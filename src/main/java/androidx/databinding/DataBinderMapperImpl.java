package androidx.databinding;

/**
 * Written by hand in place of the one the data binding compiler generates: DataBindingUtil creates
 * it; the app has no binding layouts, so no mapper is added.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
