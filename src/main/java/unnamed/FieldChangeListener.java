package unnamed;

/**
 * Интерфейс слушателя изменений элемента формы.
 */
public interface FieldChangeListener {

    /**
     * Вызывается при изменении элемента.
     *
     * @param item Элемент, который изменился
     */
    void onFieldChanged(ActionItem item);
}
