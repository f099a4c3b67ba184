/*
 * Fixed-capacity stack of up to 100 distinct (x, y) pairs held in parallel arrays, where top
 * indexes the last pushed pair and is -1 when empty.
 */
package com.talsavo.libgdxstuffs;

public class Stack {
    public int i = 0;
    boolean ok = true;
    public int top = -1;
    public int x[] = new int[100];
    public int y[] = new int[100];

    Stack() {
        while (this.i < 100) {
            this.x[this.i] = 0;
            this.y[this.i] = 0;
            this.i++;
        }
    }

    /**
     * Silently ignored when full (top at 99) or when the pair is already stored.
     */
    public void push(int x, int y) {
        if (this.top != 99 && notfound(x, y)) {
            this.top++;
            this.x[this.top] = x;
            this.y[this.top] = y;
        }
    }

    /**
     * Linear scan of slots 0..top; it reuses the field i as its index.
     */
    private boolean notfound(int x, int y) {
        this.i = 0;
        while (this.i <= this.top) {
            if (this.x[this.i] == x && this.y[this.i] == y) {
                return false;
            }
            this.i++;
        }
        return true;
    }

    /**
     * Zeroes the freed slot; does nothing on an empty stack.
     */
    public void pop()
    {
        if(this.top!=-1)
        {
            this.x[this.top]=0;
            this.y[this.top]=0;
            this.top=this.top-1;
        }
    }
}
