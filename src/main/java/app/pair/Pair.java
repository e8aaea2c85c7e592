package app.pair;

/**
 * <h>结对</h>
 * 传递多个参数
 *
 * @param <Left>  左边的参数
 * @param <Right> 右边的参数
 */
public final class Pair<Left, Right> {
    /**
     * Both fields are public and mutable and start as null until assigned.
     */
    public Left left;
    public Right right;
}
