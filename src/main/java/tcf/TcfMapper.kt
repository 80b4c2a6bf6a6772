/*
 * Orders the mapper's inputs. Services are grouped under their categories, vendors are sorted by
 * name, and purposes and data categories are sorted by id.
 */
package tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import ui.ServiceItem

object TcfMapper {
  /** Categories keep their order; a category without services is left out. */
  fun categoriesWithServices(categories: List<UsercentricsCategory>, services: List<ServiceItem>): List<CategoryGroup> =
    categories.mapNotNull { category ->
      services.filter { it.categorySlug == category.slug }.takeIf { it.isNotEmpty() }?.let { CategoryGroup(category, it) }
    }

  fun vendors(tcfData: TCFData) = tcfData.vendors.sortedBy { it.name }

  fun purposes(tcfData: TCFData) = tcfData.purposes.sortedBy { it.id }

  fun dataCategories(tcfData: TCFData) = tcfData.dataCategories.sortedBy { it.id }
}

class CategoryGroup(private val category: UsercentricsCategory, private val services: List<ServiceItem>) {
  fun category() = category
  fun services() = services
}
