package contracts

import android.graphics.drawable.Drawable
import com.yandex.pay.core.ui.views.interfaces.ICardItemView

/** A view that redraws itself from its properties when [update] is called. */
interface IBaseView<T> {
    fun update()
}

interface AvatarViewContract : IBaseView<AvatarViewContract> {
    var name: String
    var image: Drawable?
    var disabled: Boolean
}

/** The sheet's header: logo and avatar on the first screen ([root]), a back button on the others. */
interface IHeaderView : IBaseView<IHeaderView> {
    var root: Boolean
    val avatar: AvatarViewContract
    var onBackButtonClick: (() -> Unit)?
}

/** A list of cards with one selected and a row to add a new card. */
internal interface CardsListContract {
    var selectedIndex: Int
    var cards: List<ICardItemView>
    var onCardClick: (Int) -> Unit
    var onNewCardClick: () -> Unit
}
