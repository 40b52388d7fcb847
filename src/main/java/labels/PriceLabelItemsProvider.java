package labels;

import androidx.annotation.NonNull;

import java.util.List;

import cn.valririo.www.vo.PriceLabelPrintItem;

/**
 * A label job whose label is drawn from items (a JSON template) rather than printed as text.
 */
public interface PriceLabelItemsProvider {
    @NonNull
    List<PriceLabelPrintItem> getItems();
}
