package ru.tordalia.lanrano.listeners;

import ru.tordalia.lanrano.model.history.HistoryResponse;
import ru.tordalia.lanrano.presenter.CheckPresenter;

/** A screen that a CheckPresenter hands the GIBDD history it loaded. */
public interface HistoryListener {
    void onHistoryLoaded(CheckPresenter.CheckType checkType, HistoryResponse historyResponse);
}
