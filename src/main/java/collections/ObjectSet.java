/*
 * Open-addressing hash set with linear probing. An item's home slot is hash(hashCode) & mask, and
 * a collision steps forward with wraparound. The power-of-two table doubles once size reaches
 * three quarters of its length. Removal takes a slot index, a table and a mask from the caller,
 * and shifts later entries of the probe chain back into the gap.
 */
package collections;

import io.reactivex.internal.util.Pow2;

/** 提供高效的哈希集合实现，用于存储不重复元素 支持基本的集合操作：添加、移除 */
public final class ObjectSet<T> {
  /** 当前存储的元素数量 */
  public int size;

  /** 哈希码掩码，用于快速计算索引位置 */
  public int mask;

  /** 表大小增长的阈值 */
  public int threshold;

  /** 存储元素的数组 */
  public T[] table;

  /** 构造函数，初始容量为16 */
  public ObjectSet() {
    // 计算最近的2的幂
    int nextPower = Pow2.roundToPowerOfTwo(16);
    // 16 is already a power of two, so mask is 15 and threshold is (int)(16 * 0.75) = 12; after
    // one resize these become 31 and 24.
    this.mask = nextPower - 1;
    // 设置阈值为0.75倍的容量
    float loadFactor = 0.75F;
    this.threshold = (int) ((float) nextPower * loadFactor);
    this.table = (T[]) (new Object[nextPower]);
  }

  /**
   * 添加元素到集合中
   *
   * @param item 要添加的元素
   * @return 是否添加成功（如果元素已存在则返回false）
   */
  public boolean add(T item) {
    // 获取表引用
    Object[] table = this.table;
    int hashCode = item.hashCode();
    // 计算哈希索引
    int index = hash(hashCode) & this.mask;
    // 尝试直接存储
    Object tableItem = table[index];
    // 位置是空的
    if (tableItem == null) {
      // 直接存储到表中
      table[index] = item;
    } else if (tableItem.equals(item)) {
      return false;
    } else { // 哈希冲突处理，线性探测
      // size stays below threshold between adds, so an empty slot exists and this probe loop ends.
      while (true) {
        // 移动到下一个位置，注意掩码操作实现环形探测
        index = index + 1 & this.mask;
        // 碰撞
        tableItem = table[index];
        if (tableItem == null) {
          // 找到空位，存储
          table[index] = item;
          break;
        }

        // 如果元素已存在则返回false
        if (tableItem.equals(item)) {
          return false;
        }
      }
    }

    // 增加大小
    this.size++;
    // The resize walks the old table backwards from the end and reinserts exactly size non-null
    // entries into a table twice as long, probing with the new mask.
    if (this.size >= this.threshold) {
      // 获取原表引用
        Object[] oldTable = this.table;
        // 原表遍历位置，从表尾开始
        int position = oldTable.length;
        // 扩容为原来的2倍
      int newSize = oldTable.length << 1;
        int mask = newSize - 1;
      Object[] newTable = new Object[newSize];
        // 计算当前元素数量，用于循环
      int oldCount = this.size;

        // 重新哈希所有元素
      int k = oldCount;
      while (k-- > 0) {
        // 从后向前遍历原表
        --position;
        while (true) {
            if (oldTable[position] != null) break;

            --position;

        }

          // 计算新索引
        int newIndex = hash(oldTable[position].hashCode()) & mask;
        // 线性探测找空位
        Object existing;
        if (newTable[newIndex] != null) {
          do {
            newIndex = newIndex + 1 & mask;
            existing = newTable[newIndex];
          } while (existing != null);
        }
          // 复制元素到新表
        newTable[newIndex] = oldTable[position];
      }

      // 更新掩码、阈值和表引用
      this.mask = mask;
      float loadFactor = 0.75F;
      this.threshold = (int) ((float) newSize * loadFactor);
      this.table = (T[]) newTable;
    }

    // 返回true表示添加了新元素
    return true;
  }

  /**
   * 计算哈希码
   *
   * @param x 原始哈希码
   * @return 优化后的哈希码
   */
  public static int hash(int x) {
    // The multiply spreads low key bits upward and the xor folds the high half back down, because
    // the mask keeps only the low bits.
    x *= -1640531527; // 黄金比例常数，用于增加哈希分布均匀性
    return x ^ x >>> 16; // 通过移位增加高位信息的影响
  }

  /**
   * 删除元素并把后续探测链上的元素前移
   *
   * @param removalIndex 要删除的元素的索引
   * @param keyTable 存储键的数组
   * @param mask 哈希掩码，用于快速计算索引位置
   * @return 始终返回true
   */
  public boolean removeAndShift(int removalIndex, T[] keyTable, int mask) {
      // size is decremented first. slotIndex is masked before use, so the scan wraps past the end,
      // and each moved item makes its old slot the next gap.
      --this.size;
      while (true) {
          int slotIndex = removalIndex + 1;
          while (true) {
              slotIndex &= mask;
              T item = keyTable[slotIndex];
              if (item == null) {
                  keyTable[removalIndex] = null;
                  return true;
              }

              int idealIndex = hash(item.hashCode()) & mask;
              // 元素的理想位置不在 (removalIndex, slotIndex] 区间内时，前移到空出的位置
              if (removalIndex <= slotIndex
                      ? removalIndex >= idealIndex || idealIndex > slotIndex
                      : removalIndex >= idealIndex && idealIndex > slotIndex) {
                  keyTable[removalIndex] = item;
                  removalIndex = slotIndex;
                  break;
              }
              slotIndex++;
          }
      }
  }
}
