/*
 * Append-only storage in linked arrays: head stays fixed, writes go to tail, and size counts the
 * slots used in tail.
 */
package collections;

/** 只追加的分块链式数组，每块满后最后一位指向下一块 */
public class LinkedChunkList<T> {

  /** 当前块中已用的位置数 */
  public int size;

  /** 链表头 */
  public final Object[] head;

  /** 链表尾部 */
  public Object[] tail;

  /** 构造链表 */
  public LinkedChunkList(int chunkSize) {
    // 多增加一位用于链接下一块
    this.head = new Object[chunkSize + 1];
    this.tail = this.head;
  }

  /** 追加到尾部 */
  public void add(T value) {
    int index = this.size;
    // When four slots are used, a new five-slot array is linked from tail[4] and writing restarts
    // at index 0.
    if (index == 4) {
      Object[] objects = new Object[5];
      this.tail[4] = objects;
      index = 0;
      this.tail = objects;
    }

    this.tail[index++] = value;
    this.size = index;
  }
}
