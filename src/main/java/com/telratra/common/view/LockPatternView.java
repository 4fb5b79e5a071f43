/*
 * A 3x3 pattern-lock view. Touch events pass through detectAndAddHit, which finds the circle under
 * the finger and appends it to the pattern. The ordered list mPattern and the grid mSelected
 * always change together. Listeners hear of each start, added cell, finished pattern and clear,
 * and each time get a copy of the list. Layout sets the cell size in onSizeChanged, and hit
 * testing and drawing both read it. patternToString and stringToPattern turn a pattern into digits
 * 0-8 and back, for storing it.
 */
package com.telratra.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telratra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 手势密码盘: 手指划过的点依次连成图案, 抬起时通过 OnPatternListener 交出图案.
 * 属性 aspect: square(默认, 正方形) / lock_width / lock_height.
 */
public class LockPatternView extends View {
	/**
	 * Grid side length; every index range, the 0..8 digit code and the capacity of mPattern come
	 * from it.
	 */
	private static final int SIZE = 3;
	/**
	 * Values of mAspect, chosen from the aspect attribute; onMeasure reads them to decide which
	 * side is shrunk to the other.
	 */
	private static final int ASPECT_SQUARE = 0;
	private static final int ASPECT_LOCK_WIDTH = 1;
	private static final int ASPECT_LOCK_HEIGHT = 2;

	/**
	 * 盘上的一个点; 同一行列的 Cell 相等.
	 */
	public static class Cell {
		/**
		 * One shared instance per position, built once, so Cell.of hands out the same object for
		 * the same row and column and never allocates.
		 */
		private static final Cell[][] CELLS = new Cell[SIZE][SIZE];
		static {
			for (int i = 0; i < SIZE; i++) {
				for (int j = 0; j < SIZE; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		final int row;
		final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * Throws for any row or column outside 0..2 rather than returning null, so callers must
		 * pass grid coordinates.
		 */
		static Cell of(int row, int column) {
			if (row < 0 || row >= SIZE || column < 0 || column >= SIZE) {
				throw new IllegalArgumentException("row and column must be in 0.." + (SIZE - 1));
			}
			return CELLS[row][column];
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Cell)) {
				return false;
			}
			Cell other = (Cell) o;
			return row == other.row && column == other.column;
		}

		/**
		 * Gives 0..8, the same number that patternToString writes as a digit; for example (2,1)
		 * gives 7.
		 */
		@Override
		public int hashCode() {
			return row * SIZE + column;
		}
	}

	/**
	 * 图案的显示方式: Correct 正常, Animate 演示, Wrong 错误(红色).
	 */
	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List pattern);

		void onPatternDetected(List pattern);
	}

	/**
	 * Cells in the order they were touched. mSelected mirrors which cells are in this list, so
	 * "already used" can be checked without a scan; addCell and resetPattern are the only writers
	 * and they update both together.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(SIZE * SIZE);
	private final boolean[][] mSelected = new boolean[SIZE][SIZE];
	private OnPatternListener mListener;
	private DisplayMode mDisplayMode = DisplayMode.Correct;
	private boolean mInputEnabled = true;
	private boolean mPatternInProgress = false;
	/**
	 * Latest finger position; while a pattern is in progress, onDraw extends the line from the
	 * last cell to this point.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;
	/**
	 * Size of one grid square in pixels. It stays 0 until onSizeChanged runs, so before layout
	 * every centre collapses onto the padding corner.
	 */
	private float mSquareWidth;
	private float mSquareHeight;
	private final int mAspect;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	private static final int COLOR_DEFAULT = Color.rgb(0xCC, 0xCC, 0xCC);
	private static final int COLOR_CORRECT = Color.rgb(0x33, 0x99, 0xFF);
	private static final int COLOR_WRONG = Color.rgb(0xFF, 0x44, 0x44);

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A missing or unrecognised aspect value falls through to square.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		String aspect = a.getString(R.styleable.LockPatternView_aspect);
		a.recycle();
		if ("lock_width".equals(aspect)) {
			mAspect = ASPECT_LOCK_WIDTH;
		} else if ("lock_height".equals(aspect)) {
			mAspect = ASPECT_LOCK_HEIGHT;
		} else {
			mAspect = ASPECT_SQUARE;
		}
		// Ring outline width of 2dp; density converts it to pixels.
		mCirclePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		// Half transparency for the connecting line. onDraw sets it again because setColor also
		// replaces the alpha.
		mPathPaint.setAlpha(128);
		setClickable(true);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		mListener = listener;
	}

	/**
	 * For example, set Wrong after a failed check to turn the path red. The next touch-down calls
	 * resetPattern, which returns the mode to Correct.
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		mDisplayMode = displayMode;
		invalidate();
	}

	public void clearPattern() {
		resetPattern();
	}

	/**
	 * While off, onTouchEvent returns false and ignores touches; the pattern already on screen
	 * stays drawn.
	 */
	public void disableInput() {
		mInputEnabled = false;
	}

	public void enableInput() {
		mInputEnabled = true;
	}

	/**
	 * 图案转成字符串, 每个点一个数字(行 * 3 + 列), 如 "0124".
	 */
	public static String patternToString(List pattern) {
		// A null pattern gives the empty string. An element that is not a Cell throws
		// ClassCastException at the cast below.
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Object o : pattern) {
			Cell cell = (Cell) o;
			// Example: cells (2,0), (1,1), (0,2) give 6, 4 and 2, so the string is "642".
			sb.append((char) ('0' + cell.row * SIZE + cell.column));
		}
		return sb.toString();
	}

	/**
	 * patternToString 的反向; 不是 0-8 的字符被跳过.
	 */
	public static List stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		if (string == null) {
			return result;
		}
		for (int i = 0; i < string.length(); i++) {
			// Characters below '0' give negative numbers and characters above '8' give 9 or more,
			// so both are dropped. "0a4" gives (0,0) then (1,1). Repeated digits are kept, so "00"
			// gives the same cell twice.
			int index = string.charAt(i) - '0';
			if (index >= 0 && index < SIZE * SIZE) {
				result.add(Cell.of(index / SIZE, index % SIZE));
			}
		}
		return result;
	}

	/**
	 * Clears both pattern structures and the Wrong colouring. It does not change
	 * mPatternInProgress and does not notify the listener; callers do that themselves.
	 */
	private void resetPattern() {
		mPattern.clear();
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				mSelected[i][j] = false;
			}
		}
		mDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Falls back to 300dp on a side the parent leaves unspecified. Example: square with
		// 720x1000 offered gives 720x720; lock_width with the same offer keeps width 720 and caps
		// height at 720.
		int fallback = Math.round(300 * getResources().getDisplayMetrics().density);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? fallback : MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? fallback : MeasureSpec.getSize(heightMeasureSpec);
		switch (mAspect) {
		case ASPECT_SQUARE:
			width = height = Math.min(width, height);
			break;
		case ASPECT_LOCK_WIDTH:
			height = Math.min(width, height);
			break;
		case ASPECT_LOCK_HEIGHT:
			width = Math.min(width, height);
			break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Each cell gets a third of the padded area. Example: w=720 with no padding gives 240px
		// squares, column 1 centred at 360, and radius() returns 72.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / (float) SIZE;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	private float radius() {
		// The circle radius is 30% of the smaller square side, so the rings stay round in a
		// non-square view.
		return Math.min(mSquareWidth, mSquareHeight) * 0.3f;
	}

	/**
	 * 手指所在的点(在点的圆内才算), 没有则为 null.
	 */
	private Cell hitCell(float x, float y) {
		// Hit area is 1.2 times the drawn ring: 86.4px for 240px squares. That is under half a
		// square, so hit areas never overlap and the scan returns at most one cell.
		float hitRadius = radius() * 1.2f;
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				float dx = x - centerX(j);
				float dy = y - centerY(i);
				if (dx * dx + dy * dy <= hitRadius * hitRadius) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	/**
	 * 选中手指下的点; 与上一点之间隔着的未选中的点一并选中.
	 */
	private Cell detectAndAddHit(float x, float y) {
		Cell cell = hitCell(x, y);
		// A cell already in the pattern gives null, so a cell appears at most once and sliding
		// back over it adds nothing.
		if (cell == null || mSelected[cell.row][cell.column]) {
			return null;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// Both steps must be 0 or ±2, a straight or diagonal jump over exactly one cell.
			// Example: (0,0) to (2,2) first adds (1,1); (0,0) to (0,2) adds (0,1); (0,0) to (2,1)
			// adds nothing in between.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int middleRow = last.row + dRow / 2;
				int middleColumn = last.column + dColumn / 2;
				if (!mSelected[middleRow][middleColumn]) {
					addCell(Cell.of(middleRow, middleColumn));
				}
			}
		}
		// The target is added after any skipped middle cell, so the list follows the finger's
		// path.
		addCell(cell);
		return cell;
	}

	private void addCell(Cell cell) {
		mSelected[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mListener != null) {
			// The listener gets a snapshot, so it cannot change mPattern and later additions do
			// not change the list it holds.
			mListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the touch go to other views while input is disabled.
		if (!mInputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch starts a fresh pattern. A down that misses all cells ends any
			// gesture still marked in progress and reports it cleared.
			resetPattern();
			if (detectAndAddHit(x, y) != null) {
				startPattern();
			} else if (mPatternInProgress) {
				mPatternInProgress = false;
				notifyCleared();
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			int before = mPattern.size();
			// A fast swipe can cross a cell between two events; checking every batched historical
			// sample catches it.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectAndAddHit(x, y);
			// If the down missed every cell, the start is reported on the move that adds the first
			// one.
			if (before == 0 && !mPattern.isEmpty()) {
				startPattern();
			}
			mInProgressX = x;
			mInProgressY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// A lift with no cells sends no callback. A non-empty pattern stays on screen until
			// the next down or clearPattern.
			if (!mPattern.isEmpty()) {
				mPatternInProgress = false;
				if (mListener != null) {
					mListener.onPatternDetected(new ArrayList<Cell>(mPattern));
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Cancel drops the pattern and reports it cleared, whatever had been drawn.
			mPatternInProgress = false;
			resetPattern();
			notifyCleared();
			return true;
		}
		// Other actions, such as extra pointers, are left unhandled.
		return false;
	}

	private void startPattern() {
		mPatternInProgress = true;
		mDisplayMode = DisplayMode.Correct;
		if (mListener != null) {
			mListener.onPatternStart();
		}
	}

	private void notifyCleared() {
		if (mListener != null) {
			mListener.onPatternCleared();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only Wrong turns red; Correct and Animate both draw in blue.
		int color = mDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;
		float radius = radius();

		// 连线
		if (!mPattern.isEmpty()) {
			// rewind empties the path but keeps its storage, so it can be rebuilt on every frame.
			mPath.rewind();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				if (i == 0) {
					mPath.moveTo(centerX(cell.column), centerY(cell.row));
				} else {
					mPath.lineTo(centerX(cell.column), centerY(cell.row));
				}
			}
			if (mPatternInProgress) {
				// Live segment to the finger; it is drawn only while in progress, so after the
				// lift the path ends at the last cell.
				mPath.lineTo(mInProgressX, mInProgressY);
			}
			mPathPaint.setColor(color);
			// Restores half transparency, which the setColor just above replaced with the colour's
			// full alpha.
			mPathPaint.setAlpha(128);
			// The line is a third of the circle radius wide, 24px for a 72px radius.
			mPathPaint.setStrokeWidth(radius / 3f);
			canvas.drawPath(mPath, mPathPaint);
		}

		// 各点: 外圈, 选中的点再画实心圆心
		for (int i = 0; i < SIZE; i++) {
			for (int j = 0; j < SIZE; j++) {
				boolean selected = mSelected[i][j];
				// The style is reset for each cell because the filled centre dot of a selected
				// cell leaves it set to FILL.
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setColor(selected ? color : COLOR_DEFAULT);
				canvas.drawCircle(centerX(j), centerY(i), radius, mCirclePaint);
				if (selected) {
					mCirclePaint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(j), centerY(i), radius / 3f, mCirclePaint);
				}
			}
		}
	}
}
